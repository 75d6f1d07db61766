/*
 * Adapts Android's BluetoothGattCallback to a single IBluetoothGattResponse listener. Each system GATT event is
 * forwarded to one listener method with its status and, for reads, writes and notifications, the
 * value the characteristic or descriptor currently holds. The gatt argument is dropped, so the
 * listener sees only the event data. No thread switching is added, so the listener runs on
 * whatever thread Android delivers the callback on.
 */
package com.inuker.bluetooth.library.connect.response;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.inuker.bluetooth.library.connect.listener.IBluetoothGattResponse;

public class BluetoothGattResponse extends BluetoothGattCallback {

    private IBluetoothGattResponse listener;

    public BluetoothGattResponse(IBluetoothGattResponse listener) {
        this.listener = listener;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications carry no status, so only the characteristic and its value are passed.
        listener.onCharacteristicChanged(characteristic, characteristic.getValue());
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        listener.onCharacteristicRead(characteristic, status, characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        listener.onCharacteristicWrite(characteristic, status, characteristic.getValue());
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        listener.onConnectionStateChange(status, newState);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        listener.onDescriptorRead(descriptor, status, descriptor.getValue());
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        listener.onDescriptorWrite(descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        listener.onMtuChanged(mtu, status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        listener.onReadRemoteRssi(rssi, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        listener.onServicesDiscovered(status);
    }

}
