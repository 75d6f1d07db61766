/*
 * Stand-in for BluetoothKit's BluetoothStateListener: onBluetoothStateChanged(true) when Bluetooth has been switched
 * on, onBluetoothStateChanged(false) when off.
 */
package com.inuker.bluetooth.library.connect.listener;

public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
