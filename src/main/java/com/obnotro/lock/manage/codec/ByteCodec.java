/*
 * Static helpers for binary messages: they read and write 16-, 32- and 64-bit integers on
 * byte-array streams in either byte order, convert IPv4 addresses and hex text, compute byte sums
 * and a CRC-16, and encrypt or decrypt with AES in CBC mode. The class holds no state, and each
 * method works only on its arguments. The stream helpers advance the given stream, so values must
 * be read in the same order and byte order in which they were written. Any endianness flag other
 * than BIG_ENDIAN, and every integer overload that omits the flag, means little-endian.
 */
package com.obnotro.lock.manage.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ByteCodec {

    /**
     * Byte-order flags passed as the endianness argument; methods test only for BIG_ENDIAN, so
     * LITTLE_ENDIAN or any other int selects little-endian order.
     */
    public final static int BIG_ENDIAN = 0;
    public final static int LITTLE_ENDIAN = 1;

    /**
     * ByteArrayInputStream.read returns each byte as 0..255, so no masking is needed before
     * shifting. For big-endian the first byte goes into the top 8 bits: bytes 12 34 56 78 give
     * 0x12345678, and little-endian gives 0x78563412.
     */
    public static int readInt(ByteArrayInputStream is, int endianness) {
        int b0 = is.read();
        int b1 = is.read();
        int b2 = is.read();
        int b3 = is.read();

        if (endianness == BIG_ENDIAN)
            return b3 | (b0 << 24 | b1 << 16 | b2 << 8);
        else
            return b3 << 24 | b2 << 16 | b1 << 8 | b0;
    }

    public static int readInt(ByteArrayInputStream is) {
        return readInt(is, LITTLE_ENDIAN);
    }

    /**
     * Each shifted value is cast to byte, so only its low 8 bits are written; 0x12345678
     * big-endian yields 12 34 56 78, and little-endian yields 78 56 34 12.
     */
    public static void writeInt(ByteArrayOutputStream os, int value, int endianness) {
        if (endianness == BIG_ENDIAN) {
            os.write((byte) (value >> 24));
            os.write((byte) (value >> 16));
            os.write((byte) (value >> 8));
            os.write((byte) (value >> 0));
        } else {
            os.write((byte) (value >> 0));
            os.write((byte) (value >> 8));
            os.write((byte) (value >> 16));
            os.write((byte) (value >> 24));
        }
    }

    public static void writeInt(ByteArrayOutputStream os, int value) {
        writeInt(os, value, LITTLE_ENDIAN);
    }

    /**
     * The cast to short keeps 16 bits, so bytes 0xFF 0xFF read as -1 in either order.
     */
    public static short readShort(ByteArrayInputStream is, int endianness) {
        int b0 = is.read();
        int b1 = is.read();

        if (endianness == BIG_ENDIAN)
            return (short) (b1 | b0 << 8);
        else
            return (short) (b1 << 8 | b0);
    }

    public static void writeByte(ByteArrayOutputStream os, byte value) {
        os.write(value);
    }

    /**
     * Reads two bytes straight from an array without moving any stream, so offset+1 must be inside
     * buffer. Each byte is masked with 0xff so a negative byte does not sign-extend into the other
     * half, which is why adding the halves gives the same result as or-ing them.
     */
    public static short readShort(byte[] buffer, int offset, int endianness) {
        int b0;
        int b1;

        if (endianness == BIG_ENDIAN) {
            b0 = buffer[offset + 1] & 0xff;
            b1 = (buffer[offset] & 0xff) << 8;
        } else {
            b0 = buffer[offset] & 0xff;
            b1 = (buffer[offset + 1] & 0xff) << 8;
        }

        return (short) (b0 + b1);
    }

    /**
     * The short is promoted to int before the unsigned shift; the byte cast keeps bits 8-15, so
     * the sign of value does not change the output.
     */
    public static void writeShort(ByteArrayOutputStream os, short value, int endianness) {
        if (endianness == BIG_ENDIAN) {
            os.write((byte)(value >>> 8));
            os.write((byte)value);
        } else {
            os.write((byte)value);
            os.write((byte)(value>>>8));
        }
    }

    public static void writeShort(ByteArrayOutputStream os, short value) {
        writeShort(os, value, LITTLE_ENDIAN);
    }
    public static short readShort(ByteArrayInputStream is) {
        return readShort(is, LITTLE_ENDIAN);
    }

    public static void writeShorts(ByteArrayOutputStream os, short[] values, int endianness) {
        if (os == null || values == null) return;

        writeShorts(os, values, values.length, endianness);
    }

    /**
     * Writes the first length entries, so length must not exceed values.length; a null stream or
     * array writes nothing.
     */
    public static void writeShorts(ByteArrayOutputStream os, short[] values, int length, int endianness) {
        if (os == null || values == null) return;

        for (int i = 0; i < length; i++) {
            if (endianness == BIG_ENDIAN) {
                writeShort(os, values[i], BIG_ENDIAN);
            } else {
                writeShort(os, values[i], LITTLE_ENDIAN);
            }
        }
    }

    public static short[] readShorts(ByteArrayInputStream is, int length, int endianness) {
        short[] values = new short[length];

        for (int i = 0; i < length; i++) {
            if (endianness == BIG_ENDIAN) {
                values[i] = readShort(is, BIG_ENDIAN);
            } else {
                values[i] = readShort(is, LITTLE_ENDIAN);
            }
        }

        return values;
    }

    /**
     * Only buffer.length is used: the shorts go into a new array, and buffer itself is left
     * unchanged.
     */
    public static short[] readShorts(ByteArrayInputStream is, short[] buffer, int endianness) {
        short[] values = new short[buffer.length];

        for (int i = 0; i < buffer.length; i++) {
            if (endianness == BIG_ENDIAN) {
                values[i] = readShort(is, BIG_ENDIAN);
            } else {
                values[i] = readShort(is, LITTLE_ENDIAN);
            }
        }

        return values;
    }

    public static byte readByte(ByteArrayInputStream is) {
        return (byte) is.read();
    }

    /**
     * If fewer than size bytes remain, ByteArrayInputStream copies only those, and the rest of the
     * array stays zero; the count read is not returned.
     */
    public static byte[] readBytes(ByteArrayInputStream is, int size) {
        byte[] values = new byte[size];
        is.read(values, 0, size);
        return values;
    }

    /**
     * Fills the caller's array in place and returns that same reference; null is passed through
     * unchanged.
     */
    public static byte[] readBytes(ByteArrayInputStream is, byte[] buffer) {
        if (buffer != null) is.read(buffer, 0, buffer.length);
        return buffer;
    }

    public static void writeBytes(ByteArrayOutputStream os, byte[] buffer, int size) {
        if (os == null || buffer == null) return;

        os.write(buffer, 0, size);
    }

    public static void writeBytes(ByteArrayOutputStream os, byte[] buffer) {
        if (os == null || buffer == null) return;

        os.write(buffer, 0, buffer.length);
    }

    /**
     * Adds the four bytes as unsigned numbers, e.g. 0x01020304 gives 1+2+3+4 = 10; the result is
     * at most 4*255 = 1020.
     */
    public static int byteSum(int value) {
        return (value & 0xff) + (value >> 8 & 0xff) + (value >> 16 & 0xff) + (value >> 24 & 0xff);
    }

    /**
     * value >> 8 sign-extends a negative short, but the mask keeps only the high byte, so
     * (short)0xFF01 gives 255+1 = 256.
     */
    public static int byteSum(short value) {
        return (value & 0xff) + (value >> 8 & 0xff);
    }

    /**
     * The eight unsigned bytes sum to at most 2040, so the cast to int loses nothing.
     */
    public static int byteSum(long value) {
        return (int) ((value & 0xffL) + (value >> 8 & 0xffL) + (value >> 16 & 0xffL) + (value >> 24 & 0xffL) + (value >> 32 & 0xffL) + (value >> 40 & 0xffL) + (value >> 48 & 0xffL) + (value >> 56 & 0xffL));
    }

    public static int toUnsigned(byte v) {
        return v & 0xff;
    }

    /**
     * Returns dotted decimal only for exactly four bytes, each shown unsigned so that byte -64
     * prints as 192; null or any other length gives null.
     */
    public static String formatIp(byte[] ip) {
        if(ip != null && ip.length == 4)
            return String.format("%d.%d.%d.%d", toUnsigned(ip[0]), toUnsigned(ip[1]), toUnsigned(ip[2]), toUnsigned(ip[3]));
        return null;
    }

    public static byte[] parseIp(String ipStr) {
        byte[] ip = new byte[4];

        // Validation uses find, so the dotted pattern only has to appear somewhere in the text,
        // while the fields come from splitting the whole string.
        String[] ipFields = ipStr.split("\\.");
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ipStr);
        boolean isIp = matcher.find();
        if (!isIp) {
            System.out.print("IP format error");
        } else {
            // Each field is masked to its low 8 bits, so "300" stores 300 & 0xff = 44. A field
            // that fails to parse is printed and the bytes not yet set stay zero; after a format
            // error the whole array stays zero.
            try {
                ip[0] = (byte)(Integer.valueOf(ipFields[0]) & 0xff);
                ip[1] = (byte)(Integer.valueOf(ipFields[1]) & 0xff);
                ip[2] = (byte)(Integer.valueOf(ipFields[2]) & 0xff);
                ip[3] = (byte)(Integer.valueOf(ipFields[3]) & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ip;
    }

    public static byte[] crypt(byte[] bytes, byte[] key, int mode) {
        byte[] result = null;

        try {
            // The key length selects the AES variant (16, 24 or 32 bytes). Any exception, such as
            // a bad key length or bad padding on decrypt, is printed and null is returned.
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher aesECB = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // The same fixed IV is used in both directions, so output from encrypt decrypts
            // through decrypt with the same key.
            byte[] iv = {0, 0, 0 ,0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            aesECB.init(mode, keySpec, new IvParameterSpec(iv));
            result = aesECB.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] encrypt(byte[] bytes, byte[] key) {
        return crypt(bytes, key, Cipher.ENCRYPT_MODE);
    }

    public static byte[] decrypt(byte[] bytes, byte[] key) {
        return crypt(bytes, key, Cipher.DECRYPT_MODE);
    }

    // CRC-16 with polynomial 0x8005, most significant bit first
    public static short crc16(byte[] bytes) {
        // remain is the shift register. For each data bit, most significant first, it is doubled
        // and reduced by the polynomial when bit 15 was set, then the data bit is folded in by
        // another xor with the polynomial. An empty array gives 0.
        int remain = 0;
        for (byte b : bytes) {
            for (int mask = 0x80; mask != 0; mask /= 2) {
                if ((0x8000 & remain) != 0)
                    remain = remain * 2 ^ 0x8005;
                else
                    remain = remain * 2;

                if ((b & mask) != 0)
                    remain ^= 0x8005;

                // Bits above bit 15 never feed back into the low 16 bits; this subtraction trims
                // the excess, and the mask after the loop drops what remains.
                if (remain > 0x10000)
                    remain -= 0x10000;
            }
        }

        remain &= 0xffff;

        return (short)remain;
    }

    /**
     * Decodes ASCII hex digits two per output byte, where codes 48-57, 65-70 and 97-102 are 0-9,
     * A-F and a-f. An invalid high digit counts as 0, an invalid low digit adds nothing, and an
     * odd trailing digit is ignored; bytes '3','f' give 0x3F.
     */
    public static byte[] fromHex(byte[] value) {
        int c;
        byte[] abytes = new byte[value.length / 2];
        for (int i = 0; i < abytes.length; i++) {
            int j = i * 2;
            c = 0;
            if ((value[j] >= 48) && (value[j] <= 57))
                c = ((value[j] - 48 & 0xF) << 4) + c;
            else if ((value[j] >= 65) && (value[j] <= 70))
                c = ((value[j] - 65 + 10 & 0xF) << 4) + c;
            else if ((value[j] >= 97) && (value[j] <= 102))
                c = ((value[j] - 97 + 10 & 0xF) << 4) + c;
            else
                c = 0;

            if ((value[(j + 1)] >= 48) && (value[(j + 1)] <= 57))
                c += (value[(j + 1)] - 48 & 0xF);
            else if ((value[(j + 1)] >= 65) && (value[(j + 1)] <= 70))
                c += (value[(j + 1)] - 65 + 10 & 0xF);
            else if ((value[(j + 1)] >= 97) && (value[(j + 1)] <= 102))
                c += (value[(j + 1)] - 97 + 10 & 0xF);

            abytes[i] = (byte) c;
        }
        return abytes;
    }

    /**
     * Each byte becomes two upper-case hex digits, zero-padded, so {-1, 10} gives "FF0A"; null
     * gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        String hexStr = "";
        if (bytes == null) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexStr += hex.toUpperCase();
        }
        return hexStr;
    }

    /**
     * Only the low 8 bits of each short count, so 0x1234 adds 0x34 = 52.
     */
    public static int sumShorts(short[] values, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++)
            sum += 0xFF & values[i];

        return sum;
    }

    public static int sumShorts(short[] values) {
        int sum = 0;
        for (int i = 0; i < values.length; i++)
            sum += 0xFF & values[i];

        return sum;
    }

    public static int sumBytes(byte[] values) {
        return sumBytes(values, values.length);
    }

    /**
     * Bytes are summed as unsigned values, so byte -1 adds 255.
     */
    public static int sumBytes(byte[] values, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++)
            sum += 0xFF & values[i];

        return sum;
    }

    /**
     * Shrinks length to fit the room left in both src and dst and returns the count actually
     * copied; with src length 10, srcPos 8 and length 5, it copies 2.
     */
    public static int copyRange(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        int available = src.length - srcPos;
        if (length > available) {
            length = available;
        }

        available = dst.length - dstPos;
        if (length > available) {
            length = available;
        }

        System.arraycopy(src, srcPos, dst, dstPos, length);

        return length;
    }

    /**
     * The argument order is dst then src, unlike copyRange; it copies as much of src as fits at
     * the start of dst.
     */
    public static int copyBytes(byte[] dst, byte[] src) {
        return copyRange(src, 0, dst, 0, src.length);
    }

    public static long readLong(ByteArrayInputStream is) {
        return readLong(is, LITTLE_ENDIAN);
    }

    /**
     * The bytes are held in long variables because an int shift distance is taken modulo 32, so
     * int shifts of 32 or more would not reach the upper half.
     */
    public static long readLong(ByteArrayInputStream is, int endianness) {
        long b0 = is.read();
        long b1 = is.read();
        long b2 = is.read();
        long b3 = is.read();
        long b4 = is.read();
        long b5 = is.read();
        long b6 = is.read();
        long b7 = is.read();

        if (endianness == BIG_ENDIAN)
            return (b0 << 56) | (b1 << 48) | (b2 << 40) | (b3 << 32) | (b4 << 24) | (b5 << 16) | (b6 << 8) | b7;
        else
            return (b0) | (b1 << 8) | (b2 << 16) | (b3 << 24) | (b4 << 32) | (b5 << 40) | (b6 << 48) | (b7 << 56);
    }

    public static void writeLong(ByteArrayOutputStream os, long value) {
        writeLong(os, value, LITTLE_ENDIAN);
    }

    /**
     * Extends writeInt's byte order to eight bytes, and readLong with the same flag restores the
     * value.
     */
    public static void writeLong(ByteArrayOutputStream os, long value, int endianness) {
        if (endianness == BIG_ENDIAN) {
            os.write((byte)(value >> 56));
            os.write((byte)(value >> 48));
            os.write((byte)(value >> 40));
            os.write((byte)(value >> 32));
            os.write((byte)(value >> 24));
            os.write((byte)(value >> 16));
            os.write((byte)(value >> 8));
            os.write((byte)(value));
        } else {
            os.write((byte)(value));
            os.write((byte)(value >> 8));
            os.write((byte)(value >> 16));
            os.write((byte)(value >> 24));
            os.write((byte)(value >> 32));
            os.write((byte)(value >> 40));
            os.write((byte)(value >> 48));
            os.write((byte)(value >> 56));
        }
    }

}
