/*
 * Stand-in for BluetoothKit's GATT response interface under the name n.j.k hands Android's GATT events to:
 * a(char, value) notification, b(char, status, value) read, a(char, status, value) write, c(status, newState)
 * connection state, a(desc, status, value) descriptor read, a(desc, status) descriptor write, a(mtu, status),
 * b(rssi, status), b(status) services discovered.
 */
package com.inuker.bluetooth.library.n.h;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public interface e_2 {
    void a(BluetoothGattCharacteristic characteristic, byte[] value);

    void b(BluetoothGattCharacteristic characteristic, int status, byte[] value);

    void a(BluetoothGattCharacteristic characteristic, int status, byte[] value);

    void c(int status, int newState);

    void a(BluetoothGattDescriptor descriptor, int status, byte[] value);

    void a(BluetoothGattDescriptor descriptor, int status);

    void a(int mtu, int status);

    void b(int rssi, int status);

    void b(int status);
}
