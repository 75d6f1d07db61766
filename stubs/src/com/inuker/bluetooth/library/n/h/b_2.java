/*
 * Stand-in for BluetoothKit's BluetoothStateListener under the name the app calls it: a(true) when Bluetooth has
 * been switched on, a(false) when off.
 */
package com.inuker.bluetooth.library.n.h;

public interface b_2 {
    void a(boolean openOrClosed);
}
