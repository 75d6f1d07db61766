/*
 * Runs one GATT operation on a characteristic, using a service UUID, a characteristic UUID, a byte
 * value and a BleGeneralResponse response handler passed to the superclass. When n runs, the state from e decides
 * the path: STATE_CONNECTED or 19 starts the operation, and any other state ends at once with
 * b(-1). A started operation calls o, and its completion comes back through onCharacteristicWrite, which calls p and then
 * maps GATT_SUCCESS to code 0 and any other status to -1.
 */
package com.inuker.bluetooth.library.connect.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.inuker.bluetooth.library.connect.listener.WriteCharacterListener;
import com.inuker.bluetooth.library.connect.response.BleGeneralResponse;

import java.util.UUID;

public class BleWriteRequest extends BleRequest implements WriteCharacterListener {

    private UUID serviceUuid;
    private UUID characteristicUuid;
    private byte[] value;

    public BleWriteRequest(UUID service, UUID character, byte[] value, BleGeneralResponse response) {
        super(response);

        this.serviceUuid = service;
        this.characteristicUuid = character;
        this.value = value;
    }

    private void startOperation() {
        // o is reached only when a accepts the request; a false return reports -1 at once.
        if (!a(serviceUuid, characteristicUuid, value)) {
            b(-1);
        } else {
            o();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] value) {
        // p runs before the status check, so it runs on both success and failure.
        p();

        if (status == BluetoothGatt.GATT_SUCCESS) {
            b(0);
        } else {
            b(-1);
        }
    }

    @Override
    public void n() {
        switch (e()) {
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
                b(-1);
                break;
            }
            default:
                b(-1);
                break;
        }
    }

}
