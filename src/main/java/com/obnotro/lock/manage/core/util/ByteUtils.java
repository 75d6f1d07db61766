package com.obnotro.lock.manage.core.util;

import com.obnotro.lock.manage.codec.ByteCodec;

/**
 * Byte helpers under the names the firmware and debug code use; the work is codec.ByteCodec's.
 */
public class ByteUtils {

    public static int copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        return ByteCodec.copyRange(src, srcPos, dst, dstPos, length);
    }

    public static short calcCrc(byte[] bytes) {
        return ByteCodec.crc16(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return ByteCodec.toHex(bytes);
    }
}
