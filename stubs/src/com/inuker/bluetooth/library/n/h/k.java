/*
 * Stand-in for BluetoothKit's write-characteristic listener under the name the kit's write requests (BleWriteNoRspRequest, BleWriteRequest)
 * implement: a(characteristic, status, value) when a characteristic write completes.
 */
package com.inuker.bluetooth.library.n.h;

import android.bluetooth.BluetoothGattCharacteristic;

public interface k {
    void a(BluetoothGattCharacteristic characteristic, int status, byte[] value);
}
