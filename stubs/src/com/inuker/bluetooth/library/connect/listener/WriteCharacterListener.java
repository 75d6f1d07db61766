/*
 * Stand-in for BluetoothKit's write-characteristic listener, which the write requests (BleWriteNoRspRequest,
 * BleWriteRequest) implement: onCharacteristicWrite(characteristic, status, value) when a characteristic write
 * completes.
 */
package com.inuker.bluetooth.library.connect.listener;

import android.bluetooth.BluetoothGattCharacteristic;

public interface WriteCharacterListener {
    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] value);
}
