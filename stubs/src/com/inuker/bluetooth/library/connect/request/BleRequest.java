/*
 * Stand-in for BluetoothKit's BLE request base, which the write requests (BleWriteNoRspRequest, BleWriteRequest)
 * extend. A request runs on one GATT link: the connect layer that runs it sets gatt and state (none in this tree does
 * yet). getCurrentStatus() is the link state, writeCharacteristic(service, character, value) writes with a response,
 * writeCharacteristicWithNoRsp(...) without one (false when the link or the characteristic is missing or Android
 * refuses), startRequestTiming() starts the reply timer (on expiry the request ends with -1), stopRequestTiming()
 * stops it, onRequestCompleted(code) ends the request once, handing code to the response. process() starts the work.
 */
package com.inuker.bluetooth.library.connect.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleGeneralResponse;

import java.util.UUID;

public abstract class BleRequest {
    /** How long a started operation waits for its reply, as the app's connect options wait. */
    private static final int TIMEOUT = 6000;

    BluetoothGatt gatt;
    int state = BluetoothProfile.STATE_DISCONNECTED;

    private final BleGeneralResponse response;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            onRequestCompleted(-1);
        }
    };
    private boolean done;

    public BleRequest(BleGeneralResponse response) {
        this.response = response;
    }

    public abstract void process();

    public int getCurrentStatus() {
        return state;
    }

    public boolean writeCharacteristic(UUID service, UUID character, byte[] value) {
        return write(service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public boolean writeCharacteristicWithNoRsp(UUID service, UUID character, byte[] value) {
        return write(service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    private boolean write(UUID service, UUID character, byte[] value, int type) {
        BluetoothGattService s = gatt != null ? gatt.getService(service) : null;
        BluetoothGattCharacteristic c = s != null ? s.getCharacteristic(character) : null;
        if (c == null) {
            return false;
        }
        c.setValue(value != null ? value : new byte[0]);
        c.setWriteType(type);
        return gatt.writeCharacteristic(c);
    }

    public void startRequestTiming() {
        stopRequestTiming();
        handler.postDelayed(timeout, TIMEOUT);
    }

    public void stopRequestTiming() {
        handler.removeCallbacks(timeout);
    }

    public void onRequestCompleted(int code) {
        if (!done) {
            done = true;
            stopRequestTiming();
            response.onResult(code, new Bundle());
        }
    }
}
