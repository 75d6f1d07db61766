/*
 * Stand-in for BluetoothKit's BLE request base, which the write requests (BleWriteNoRspRequest, BleWriteRequest) extend.
 * A request runs on one GATT link: the connect layer that runs it sets gatt and state (none in this tree does
 * yet). e() is the link state, a(service, character, value) writes with a response, b(...) without one (false when
 * the link or the characteristic is missing or Android refuses), o() starts the reply timer (on expiry the request
 * ends with -1), p() stops it, b(code) ends the request once, handing code to the response. n() starts the work.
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
            b(-1);
        }
    };
    private boolean done;

    public BleRequest(BleGeneralResponse response) {
        this.response = response;
    }

    public abstract void n();

    public int e() {
        return state;
    }

    public boolean a(UUID service, UUID character, byte[] value) {
        return write(service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public boolean b(UUID service, UUID character, byte[] value) {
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

    public void o() {
        p();
        handler.postDelayed(timeout, TIMEOUT);
    }

    public void p() {
        handler.removeCallbacks(timeout);
    }

    public void b(int code) {
        if (!done) {
            done = true;
            p();
            response.onResult(code, new Bundle());
        }
    }
}
