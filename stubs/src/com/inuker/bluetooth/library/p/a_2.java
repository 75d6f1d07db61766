/*
 * Stand-in for BluetoothKit's BluetoothLog under the name part of the app calls it: c(msg) info, e(msg) error.
 */
package com.inuker.bluetooth.library.p;

import com.inuker.bluetooth.library.utils.BluetoothLog;

public class a_2 {
    public static void c(String msg) {
        BluetoothLog.i(msg);
    }

    public static void e(String msg) {
        BluetoothLog.e(msg);
    }
}
