/*
 * Stand-in for BluetoothKit's GATT response interface, which BluetoothGattResponse hands Android's GATT events to,
 * one method per BluetoothGattCallback event without the gatt argument.
 */
package com.inuker.bluetooth.library.connect.listener;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public interface IBluetoothGattResponse {
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status, byte[] value);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] value);

    void onConnectionStateChange(int status, int newState);

    void onDescriptorRead(BluetoothGattDescriptor descriptor, int status, byte[] value);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);

    void onMtuChanged(int mtu, int status);

    void onReadRemoteRssi(int rssi, int status);

    void onServicesDiscovered(int status);
}
