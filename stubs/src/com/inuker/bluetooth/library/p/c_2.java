/*
 * Stand-in for BluetoothKit's ByteUtils under the name the app calls it: a(bytes) is their hex text, upper case
 * (the lock reply check compares upper-case hex); "" for null.
 */
package com.inuker.bluetooth.library.p;

public class c_2 {
    public static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
