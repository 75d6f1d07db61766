/*
 * Stand-in for BluetoothKit's BleConnectStatusListener: hears a device's link go up or down
 * (BluetoothClient.STATUS_CONNECTED / STATUS_DISCONNECTED).
 */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
