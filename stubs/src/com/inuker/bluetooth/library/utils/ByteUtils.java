/*
 * Stand-in for BluetoothKit's ByteUtils: byteToString(bytes) is their hex text, upper case (the lock reply check
 * compares upper-case hex); "" for null.
 */
package com.inuker.bluetooth.library.utils;

public class ByteUtils {
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
