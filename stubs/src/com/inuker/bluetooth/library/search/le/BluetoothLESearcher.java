/*
 * Stand-in for the app's addition to BluetoothKit's LE searcher: a flag the firmware screen sets when its scan has
 * found the device it looks for.
 */
package com.inuker.bluetooth.library.search.le;

public class BluetoothLESearcher {
    public static boolean deviceFound;
}
