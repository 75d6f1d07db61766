/*
 * Runs one GATT operation on a characteristic, using a service UUID, a characteristic UUID, a byte
 * value and a BleGeneralResponse response handler passed to the superclass. When process runs, the state from
 * getCurrentStatus decides the path: STATE_CONNECTED or 19 starts the operation, and any other state ends at once
 * with onRequestCompleted(-1). A started operation calls startRequestTiming, and its completion comes back through
 * onCharacteristicWrite, which calls stopRequestTiming and then maps GATT_SUCCESS to code 0 and any other status
 * to -1.
 */
package com.inuker.bluetooth.library.connect.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.inuker.bluetooth.library.connect.listener.WriteCharacterListener;
import com.inuker.bluetooth.library.connect.response.BleGeneralResponse;

import java.util.UUID;

public class BleWriteNoRspRequest extends BleRequest implements WriteCharacterListener {

    private UUID serviceUuid;
    private UUID characteristicUuid;
    private byte[] value;

    public BleWriteNoRspRequest(UUID service, UUID character, byte[] value, BleGeneralResponse response) {
        super(response);

        this.serviceUuid = service;
        this.characteristicUuid = character;
        this.value = value;
    }

    private void startOperation() {
        // startRequestTiming is reached only when writeCharacteristicWithNoRsp accepts the request; a false return reports -1 at once.
        if (!writeCharacteristicWithNoRsp(serviceUuid, characteristicUuid, value)) {
            onRequestCompleted(-1);
        } else {
            startRequestTiming();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] value) {
        // stopRequestTiming runs before the status check, so it runs on both success and failure.
        stopRequestTiming();

        if (status == BluetoothGatt.GATT_SUCCESS) {
            onRequestCompleted(0);
        } else {
            onRequestCompleted(-1);
        }
    }

    @Override
    public void process() {
        switch (getCurrentStatus()) {
            case BluetoothProfile.STATE_CONNECTED: {
                startOperation();
                break;
            }
            case 19: {
                startOperation();
                break;
            }
            // STATE_DISCONNECTED and default act the same; only the two cases above start work.
            case BluetoothProfile.STATE_DISCONNECTED: {
                onRequestCompleted(-1);
                break;
            }
            default:
                onRequestCompleted(-1);
                break;
        }
    }

}
