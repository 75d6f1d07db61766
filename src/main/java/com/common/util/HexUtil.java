package com.common.util;

import java.nio.charset.StandardCharsets;

public class HexUtil {

    /** The bytes read as ASCII text (a version string sent by the lock), trailing zero bytes dropped. */
    public static String bytesToString(byte[] bytes) {
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return new String(bytes, 0, end, StandardCharsets.US_ASCII);
    }
}
