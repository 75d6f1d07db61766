/*
 * Stand-in for BluetoothKit's BluetoothContext (com.inuker.bluetooth:library): holds the app Context the kit works in.
 */
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {
    private static Context context;

    public static void set(Context context) {
        BluetoothContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
