/*
 * Static helpers that convert between bytes, ints and hex text, and that filter or test strings by
 * character class. bytesToHex and byteToHex produce lowercase hex with a trailing space per byte;
 * intToHex strips the spaces and the group formatters uppercase the digits. Two-byte values are
 * big-endian throughout: intToBytes and bytesToInt are inverses for 0..65535, and parseHexPair,
 * hexPairToBytes and formatBlockLabels read the same order. No method keeps state.
 */
package io.synevia.sdk.easylink.codec;

public class HexUtils {

    /**
     * Strips all spaces, then returns any 4-char result unchanged whatever n is. Shorter results
     * are left-padded with '0' up to n, and longer ones come back as they are. Example: " a" with
     * n 2 becomes "0a".
     */
    public static String padLeftZeros(String str, int n) {
        str = str.replaceAll(" ", "");
        if (str.length() == 4) {
            return str;
        }
        if (str.length() < n) {
            while (str.length() != n) {
                str = "0" + str;
            }
        }
        return str;
    }

    /**
     * Each byte becomes two lowercase hex digits plus a space, and negative bytes get 256 added so
     * that -1 prints as "ff". Example: {0x0a, -1} gives "0a ff ", and an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        String str = "";
        int i;
        for (i = 0; i < bytes.length; i++) {
            if (bytes[i] < 0) {
                str = str + Integer.toString(bytes[i] + 256, 16) + " ";
            } else if (bytes[i] <= 0x0f) {
                str = str + "0" + Integer.toString(bytes[i], 16) + " ";
            } else {
                str = str + Integer.toString(bytes[i], 16) + " ";
            }
        }
        return str;
    }

    /**
     * Reads pairs of hex digits, high nibble first, after uppercasing and removing spaces. The
     * result is half the stripped length, so a trailing odd digit is never stored, and characters
     * outside 0-9 and A-F add nothing to their byte.
     */
    public static byte[] hexToBytes(String hexString) {
        hexString = hexString.toUpperCase();
        hexString = hexString.replaceAll(" ", "");
        char[] hexChar = hexString.toCharArray();
        char[] hexValue = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
                0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46};
        byte[] bytes = new byte[(hexString.length() / 2)];
        int sum = 0;
        int len = hexString.length();
        int i;
        for (i = 0; i < len; i++) {
            int j;
            for (j = 0; j <= 15; j++) {
                if (hexChar[i] == hexValue[j]) {
                    // Even positions hold the high nibble and are weighted by 16, while odd
                    // positions add the low nibble. Example "1A": '1' gives 16, 'A' adds 10, and
                    // 26 is stored.
                    switch (i % 2) {
                        case 1:
                            break;
                        case 0:
                            j = j * 16;
                            break;
                        default:
                            continue;
                    }
                    sum = sum + j;
                    // Setting j to 15 ends the scan after a match, since j was just reused to hold
                    // the nibble value.
                    j = 15;
                }
            }
            // A byte is complete only after its low digit; sum then restarts for the next pair.
            if (i % 2 == 1) {
                bytes[(i / 2)] = (byte) sum;
                sum = 0;
            }
        }
        return bytes;
    }

    /**
     * Input longer than two chars is read as four digits, high byte first: "1A2B" gives 26*256+43
     * = 6699. Otherwise the first two chars are parsed, so a one-char input makes substring throw,
     * and so does a three-char input at substring(2, 4).
     */
    public static int parseHexPair(String hex) {
        int len = hex.length();
        int ret = 0;
        if (len > 2) {
            String high = hex.substring(0, 2);
            ret = Integer.parseInt(hex.substring(2, 4), 16) + Integer.parseInt(high, 16) * 256;
        } else {
            ret = Integer.parseInt(hex.substring(0, 2), 16);
        }
        return ret;
    }

    /**
     * Example: "a" pads to "0a" and comes out as "0A", and "zz" becomes "FF". A 4-char input keeps
     * its length because padLeftZeros returns it unchanged.
     */
    public static String normalizeHex(String sid) {
        String _sid = HexUtils.padLeftZeros(sid, 2);
        String tmp = HexUtils.replaceNonHexWithF(_sid);
        String str = tmp.toUpperCase();
        return str;
    }

    /**
     * Uppercases the input, then turns every character outside 0-9 and A-E into 'F'; an existing
     * 'F' stays 'F' by the same rule. Example: "g1" gives "F1".
     */
    public static String replaceNonHexWithF(String str) {
        String ret = "";
        str = str.toUpperCase();
        char[] hexChar = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (hexChar[i] == 0x30 || hexChar[i] == 0x31 ||
                    hexChar[i] == 0x32 || hexChar[i] == 0x33 ||
                    hexChar[i] == 0x34 || hexChar[i] == 0x35 ||
                    hexChar[i] == 0x36 || hexChar[i] == 0x37 ||
                    hexChar[i] == 0x38 || hexChar[i] == 0x39 ||
                    hexChar[i] == 0x41 || hexChar[i] == 0x42 ||
                    hexChar[i] == 0x43 || hexChar[i] == 0x44 ||
                    hexChar[i] == 0x45) {
            } else {
                hexChar[i] = 0x46;

            }
            ret = ret + hexChar[i];
        }
        return ret;
    }

    /**
     * Uppercases the input and drops anything that is not a hex digit, e.g. "0x1f" gives "01F".
     */
    public static String keepHexChars(String str) {
        String ret = "";
        str = str.toUpperCase();
        char[] hexChar = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (hexChar[i] == 0x30 || hexChar[i] == 0x31 ||
                    hexChar[i] == 0x32 || hexChar[i] == 0x33 ||
                    hexChar[i] == 0x34 || hexChar[i] == 0x35 ||
                    hexChar[i] == 0x36 || hexChar[i] == 0x37 ||
                    hexChar[i] == 0x38 || hexChar[i] == 0x39 ||
                    hexChar[i] == 0x41 || hexChar[i] == 0x42 ||
                    hexChar[i] == 0x43 || hexChar[i] == 0x44 ||
                    hexChar[i] == 0x45 || hexChar[i] == 0x46) {
                ret = ret + hexChar[i];
            } else {
                continue;
            }
        }
        return ret;
    }

    /**
     * Keeps ASCII letters of either case, digits, '.' and '_' in their original case and drops
     * everything else, e.g. "my-dev_1" gives "mydev_1".
     */
    public static String keepNameChars(String str) {
        String ret = "";
        char[] hexChar = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (hexChar[i] == 0x30 || hexChar[i] == 0x31 ||
                    hexChar[i] == 0x32 || hexChar[i] == 0x33 ||
                    hexChar[i] == 0x34 || hexChar[i] == 0x35 ||
                    hexChar[i] == 0x36 || hexChar[i] == 0x37 ||
                    hexChar[i] == 0x38 || hexChar[i] == 0x39 ||
                    hexChar[i] == 0x61 || hexChar[i] == 0x62 ||
                    hexChar[i] == 0x63 || hexChar[i] == 0x64 ||
                    hexChar[i] == 0x65 || hexChar[i] == 0x66 ||
                    hexChar[i] == 0x67 || hexChar[i] == 0x68 ||
                    hexChar[i] == 0x69 || hexChar[i] == 0x6a ||
                    hexChar[i] == 0x6b || hexChar[i] == 0x6c ||
                    hexChar[i] == 0x6d || hexChar[i] == 0x6e ||
                    hexChar[i] == 0x6f || hexChar[i] == 0x70 ||
                    hexChar[i] == 0x71 || hexChar[i] == 0x72 ||
                    hexChar[i] == 0x73 || hexChar[i] == 0x74 ||
                    hexChar[i] == 0x75 || hexChar[i] == 0x76 ||
                    hexChar[i] == 0x77 || hexChar[i] == 0x78 ||
                    hexChar[i] == 0x79 || hexChar[i] == 0x7a ||
                    hexChar[i] == 0x41 || hexChar[i] == 0x42 ||
                    hexChar[i] == 0x43 || hexChar[i] == 0x44 ||
                    hexChar[i] == 0x45 || hexChar[i] == 0x46 ||
                    hexChar[i] == 0x47 || hexChar[i] == 0x48 ||
                    hexChar[i] == 0x49 || hexChar[i] == 0x4a ||
                    hexChar[i] == 0x4b || hexChar[i] == 0x4c ||
                    hexChar[i] == 0x4d || hexChar[i] == 0x4e ||
                    hexChar[i] == 0x4f || hexChar[i] == 0x50 ||
                    hexChar[i] == 0x51 || hexChar[i] == 0x52 ||
                    hexChar[i] == 0x53 || hexChar[i] == 0x54 ||
                    hexChar[i] == 0x55 || hexChar[i] == 0x56 ||
                    hexChar[i] == 0x57 || hexChar[i] == 0x58 ||
                    hexChar[i] == 0x59 || hexChar[i] == 0x5a ||
                    hexChar[i] == 0x2e || hexChar[i] == 0x5f) {
                ret = ret + hexChar[i];
            } else {
                continue;
            }
        }
        return ret;
    }

    /**
     * True only if every char is a hex digit, ignoring case; the empty string gives true because
     * the loop never runs.
     */
    public static boolean isHexString(String str) {
        str = str.toUpperCase();
        char[] hexChar = str.toCharArray();
        boolean ret = true;
        for (int i = 0; i < str.length(); i++) {
            if (hexChar[i] == 0x30 || hexChar[i] == 0x31 ||
                    hexChar[i] == 0x32 || hexChar[i] == 0x33 ||
                    hexChar[i] == 0x34 || hexChar[i] == 0x35 ||
                    hexChar[i] == 0x36 || hexChar[i] == 0x37 ||
                    hexChar[i] == 0x38 || hexChar[i] == 0x39 ||
                    hexChar[i] == 0x41 || hexChar[i] == 0x42 ||
                    hexChar[i] == 0x43 || hexChar[i] == 0x44 ||
                    hexChar[i] == 0x45 || hexChar[i] == 0x46) {
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Uses the same allowed set as keepNameChars; the empty string gives true.
     */
    public static boolean isNameString(String str) {
        char[] hexChar = str.toCharArray();
        boolean ret = true;
        for (int i = 0; i < str.length(); i++) {
            if (hexChar[i] == 0x30 || hexChar[i] == 0x31 ||
                    hexChar[i] == 0x32 || hexChar[i] == 0x33 ||
                    hexChar[i] == 0x34 || hexChar[i] == 0x35 ||
                    hexChar[i] == 0x36 || hexChar[i] == 0x37 ||
                    hexChar[i] == 0x38 || hexChar[i] == 0x39 ||
                    hexChar[i] == 0x61 || hexChar[i] == 0x62 ||
                    hexChar[i] == 0x63 || hexChar[i] == 0x64 ||
                    hexChar[i] == 0x65 || hexChar[i] == 0x66 ||
                    hexChar[i] == 0x67 || hexChar[i] == 0x68 ||
                    hexChar[i] == 0x69 || hexChar[i] == 0x6a ||
                    hexChar[i] == 0x6b || hexChar[i] == 0x6c ||
                    hexChar[i] == 0x6d || hexChar[i] == 0x6e ||
                    hexChar[i] == 0x6f || hexChar[i] == 0x70 ||
                    hexChar[i] == 0x71 || hexChar[i] == 0x72 ||
                    hexChar[i] == 0x73 || hexChar[i] == 0x74 ||
                    hexChar[i] == 0x75 || hexChar[i] == 0x76 ||
                    hexChar[i] == 0x77 || hexChar[i] == 0x78 ||
                    hexChar[i] == 0x79 || hexChar[i] == 0x7a ||
                    hexChar[i] == 0x41 || hexChar[i] == 0x42 ||
                    hexChar[i] == 0x43 || hexChar[i] == 0x44 ||
                    hexChar[i] == 0x45 || hexChar[i] == 0x46 ||
                    hexChar[i] == 0x47 || hexChar[i] == 0x48 ||
                    hexChar[i] == 0x49 || hexChar[i] == 0x4a ||
                    hexChar[i] == 0x4b || hexChar[i] == 0x4c ||
                    hexChar[i] == 0x4d || hexChar[i] == 0x4e ||
                    hexChar[i] == 0x4f || hexChar[i] == 0x50 ||
                    hexChar[i] == 0x51 || hexChar[i] == 0x52 ||
                    hexChar[i] == 0x53 || hexChar[i] == 0x54 ||
                    hexChar[i] == 0x55 || hexChar[i] == 0x56 ||
                    hexChar[i] == 0x57 || hexChar[i] == 0x58 ||
                    hexChar[i] == 0x59 || hexChar[i] == 0x5a ||
                    hexChar[i] == 0x2e || hexChar[i] == 0x5f) {
            } else {
                ret = false;
            }
        }
        return ret;
    }


    /**
     * Null or "" returns null rather than an empty array. Pairs are read high digit first after
     * uppercasing, e.g. "7F" gives 7<<4 | 15 = 127, and an odd trailing char is skipped by the
     * length/2 bound.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes = null;
        if (hexString == null || hexString.equals("")) {
            return null;
        } else {
            hexString = hexString.toUpperCase();
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();

            bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (hexDigitValue(hexChars[pos]) << 4 | hexDigitValue(hexChars[pos + 1]));
            }
            return bytes;
        }
    }

    /**
     * Returns the index of the char in "0123456789ABCDEF", so lowercase digits and any other char
     * give -1; callers uppercase first.
     */
    public static byte hexDigitValue(char hexDigit) {
        return (byte) "0123456789ABCDEF".indexOf(hexDigit);
    }


    /**
     * Single-byte form of bytesToHex with the same trailing space: -1 gives "ff " and 5 gives "05
     * ".
     */
    public static String byteToHex(byte value) {
        String str = "";
        if (value < 0) {
            str = Integer.toString(value + 256, 16) + " ";
        } else if (value <= 0x0f) {
            str = "0" + Integer.toString(value, 16) + " ";
        } else {
            str = Integer.toString(value, 16) + " ";
        }

        return str;
    }

    /**
     * Four lowercase hex digits built from the two bytes of intToBytes, e.g. 300 gives bytes {1,
     * 44} and the string "012c".
     */
    public static String intToHex(int src) {
        return bytesToHex(intToBytes(src)).replaceAll(" ", "");
    }

    /**
     * Reads only the first two characters, so the input needs at least two and any extra ones are
     * ignored. "ff" sums to 255 and is returned as the byte -1.
     */
    public static byte hexPairToByte(String str) {
        str = str.toUpperCase();
        char[] hexChar = str.toCharArray();
        char[] hexValue = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
                0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46};
        byte byte_temp;
        int sum = 0;
        int i;
        for (i = 0; i <= 1; i++) {
            int j;
            for (j = 0; j <= 15; j++) {
                if (hexChar[i] == hexValue[j]) {
                    switch (i) {

                        case 1:
                            break;
                        case 0:
                            j = j * 16;
                            break;
                        default:
                            continue;
                    }
                    sum = sum + j;
                    j = 15;
                }
            }
        }

        byte_temp = (byte) sum;
        return byte_temp;
    }

    /**
     * Reads the first four characters as two bytes, high digit first, e.g. "1A2B" gives {0x1A,
     * 0x2B}. It does not uppercase, so lowercase a-f match nothing and add 0.
     */
    public static byte[] hexPairToBytes(String str) {
        char[] hexChar = str.toCharArray();
        char[] hexValue = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
                0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46};
        byte[] byte_temp = new byte[2];
        byte_temp[0] = byte_temp[1] = 0;
        int sum = 0;
        int i;
        for (i = 0; i <= 1; i++) {
            int j;
            for (j = 0; j <= 15; j++) {
                if (hexChar[i] == hexValue[j]) {
                    switch (i) {
                        case 1:
                            break;
                        case 0:
                            j = j * 16;
                            break;
                        default:
                            continue;
                    }
                    sum = sum + j;
                    j = 15;
                }
            }
        }
        byte_temp[0] = (byte) sum;

        sum = 0;
        for (i = 2; i <= 3; i++) {
            int j;
            for (j = 0; j <= 15; j++) {
                if (hexChar[i] == hexValue[j]) {
                    switch (i) {
                        case 3:
                            break;
                        case 2:
                            j = j * 16;
                            break;
                        default:
                            continue;
                    }
                    sum = sum + j;
                    j = 15;
                }
            }
        }

        byte_temp[1] = (byte) sum;
        return byte_temp;
    }

    /**
     * Big-endian split: the quotient by 256 becomes the high byte and the remainder the low byte,
     * e.g. 300 gives {1, 44}. Above 65535 the byte cast keeps only the low 8 bits of the quotient.
     */
    public static byte[] intToBytes(int src) {
        byte[] b = new byte[2];
        int b1, b0;
        b1 = (int) (src / 256);
        b[0] = (byte) b1;
        b0 = (int) (src - b1 * 256);
        b[1] = (byte) b0;
        return b;


    }

    /**
     * Inverse of intToBytes for 0..65535, reading both bytes as unsigned with src[0] as the high
     * byte: {1, 44} gives 300 and {-1, -1} gives 65535. Needs at least two elements.
     */
    public static int bytesToInt(byte[] src) {
        int i = 0;

        if (src[1] <= -1) {
            i = i + src[1] + 256;
        } else {
            i = i + src[1];
        }

        if (src[0] <= -1) {
            i = i + (src[0] + 256) * 256;
        } else {
            i = i + (src[0] * 256);
        }

        return i;
    }

    /**
     * Skips bs[0] and formats each run of four bytes from index 1 as uppercase hex. Because
     * byteToHex already ends in a space, the bytes end up two spaces apart with one trailing
     * space. bs needs at least 1 + 4*groups elements.
     */
    public static String[] formatHexGroups(byte[] bs, int groups) {
        String[] strs = new String[groups];
        int i;
        int n = 1;
        for (i = 0; i < groups; i++) {
            strs[i] = "";
            strs[i] = strs[i] + HexUtils.byteToHex(bs[n + 0]).toUpperCase();
            strs[i] = strs[i] + " ";
            strs[i] = strs[i] + HexUtils.byteToHex(bs[n + 1]).toUpperCase();
            strs[i] = strs[i] + " ";
            strs[i] = strs[i] + HexUtils.byteToHex(bs[n + 2]).toUpperCase();
            strs[i] = strs[i] + " ";
            strs[i] = strs[i] + HexUtils.byteToHex(bs[n + 3]).toUpperCase();
            n = n + 4;
        }
        return strs;
    }

    /**
     * bs[0] and bs[1] form an unsigned big-endian start number, and label i shows start+i as four
     * uppercase hex digits after "Block" and two spaces. Example: {0x00, 0x10} with 2 groups gives
     * "Block  0010" and "Block  0011".
     */
    public static String[] formatBlockLabels(byte[] bs, int groups) {
        String[] strs = new String[groups];
        int i;

        int firstblock;
        int b1;
        int b0;
        if (bs[1] < 0) {
            b1 = 256 + bs[1];
        } else {
            b1 = bs[1];
        }
        if (bs[0] < 0) {
            b0 = 256 + bs[0];
        } else {
            b0 = bs[0];
        }
        firstblock = b0 * 256 + b1;
        for (i = 0; i < groups; i++) {
            if (i == 14) {
                i = 14;
            }
            strs[i] = "Block ";
            strs[i] = strs[i] + " ";
            strs[i] = strs[i] + HexUtils.intToHex(i + firstblock).toUpperCase();
        }
        return strs;
    }

    /**
     * Copies input into a new array of exactly length, cutting off any excess or filling the rest
     * with 0.
     */
    public static byte[] padBytes(int length, byte[] input) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            if (i < input.length) {
                b[i] = input[i];
            } else {
                b[i] = 0;
            }
        }
        return b;
    }

    /**
     * Returns a new array holding bs1 followed by bs2; neither input may be null.
     */
    public static byte[] concatBytes(byte[] bs1, byte[] bs2) {
        byte[] b = new byte[bs1.length + bs2.length];
        System.arraycopy(bs1, 0, b, 0, bs1.length);
        System.arraycopy(bs2, 0, b, bs1.length, bs2.length);
        return b;
    }


}
