/*
 * Packs a network name and a key into one char frame: a length char, the name bytes, the key bytes
 * and a two-char checksum from Checksum.checksum. A 128-entry identity table maps each byte to the
 * char with the same value. Frames longer than 32 chars are shortened by dropping leading name
 * bytes. A name with any non-ASCII byte is left out entirely and its length char is 0. The
 * frameWriter gets the unmodified name and key before encoding starts.
 */
package io.synevia.sdk.easylink.codec;

import java.io.UnsupportedEncodingException;

public class FrameEncoder {
    /**
     * Identity map filled by the constructor, where index c holds char c; bytes are used directly
     * as indexes, so only 0..127 are in range.
     */
    private char[] charTable = new char[128];

    public FrameEncoder() {
        for (char c = 0; c < charTable.length; c++) {
            charTable[c] = c;
        }
    }

    /**
     * Worked example: ssid "ab" and key "12345678" give frameLength 3+8+2 = 13, frame[0] = 2, the
     * name in frame[1..2], the key in frame[3..10] and the checksum high and low bytes in
     * frame[11..12].
     */
    public String encodeFrame(FrameWriter frameWriter, String ssid, String key) throws UnsupportedEncodingException {
        // Sized for the full untruncated layout; slots that the shorter branches leave unfilled
        // stay 0.
        char[] frame = new char[3 + key.getBytes("UTF-8").length + ssid.getBytes("UTF-8").length];
        int frameLength = 3 + key.getBytes("UTF-8").length + ssid.getBytes("UTF-8").length;
        frameWriter.setCredentials(ssid, key);
        // Example: a 30-byte name with a 10-byte key gives 43, so cutLength is 11; the name field
        // keeps 19 chars and the frame comes to 32.
        if (frameLength > 32) {
            int cutLength = frameLength - 32;
            if (cutLength <= ssid.getBytes("UTF-8").length) {
                byte[] bs = ssid.getBytes();
                boolean isAllAscii = true;
                for (byte b : bs) {
                    // A negative byte is a value at or above 0x80, which falls outside the
                    // 128-entry table.
                    if (b < 0) {
                        isAllAscii = false;
                        break;
                    }
                }
                if (isAllAscii) {
                    byte[] ssidBytes = ssid.getBytes("UTF-8");
                    int i = 0;
                    int j = 1;
                    frame[0] = (char) (ssid.getBytes("UTF-8").length - cutLength);
                    for (byte b : ssidBytes) {
                        i++;
                        // Skips the first cutLength bytes so that the tail of the name is kept.
                        if (i > cutLength) {
                            frame[j] = this.charTable[b];
                            j++;
                        }
                    }
                    byte[] keyBytes = key.getBytes("UTF-8");
                    for (byte b : keyBytes) {
                        frame[j] = this.charTable[b];
                        j++;
                    }
                    // Summing over the original frameLength gives the same total as summing only
                    // the filled part, because the remaining slots are still 0.
                    char crc = Checksum.checksum(frame, frameLength);
                    // Checksum.checksum puts bits 7..13 of the sum in the high byte and bits 0..6
                    // in the low byte, forcing both non-zero; the high byte is written first.
                    frame[j] = (char) ((crc & 0xFF00) >> 8);

                    frame[j + 1] = (char) (crc & 0x00FF);
                    // j points just past the key, so the frame ends after the two checksum chars.
                    frameLength = j + 2;
                } else {
                    // Non-ASCII name: only the key is sent, after a zero length char.
                    byte[] keyBytes = key.getBytes("UTF-8");
                    int i = 0;
                    frame[0] = (char) 0;
                    for (byte b : keyBytes) {
                        i++;
                        frame[i] = this.charTable[b];
                    }
                    char crc = Checksum.checksum(frame, frameLength);
                    frame[i + 1] = (char) ((crc & 0xFF00) >> 8);
                    frame[i + 2] = (char) (crc & 0x00FF);
                    // i is the index of the last key char, so i+3 covers the length char, the key
                    // and the checksum.
                    frameLength = i + 3;
                }
            }
        } else {
            byte[] bs = ssid.getBytes();
            boolean isAllAscii = true;
            for (byte b : bs) {
                if (b < 0) {
                    isAllAscii = false;
                    break;
                }
            }
            if (isAllAscii) {
                byte[] ssidBytes = ssid.getBytes();
                int i = 1;
                frame[0] = (char) ssid.getBytes("UTF-8").length;
                for (byte b : ssidBytes) {
                    frame[i] = this.charTable[b];
                    i++;
                }
                byte[] keyBytes = key.getBytes("UTF-8");
                for (byte b : keyBytes) {
                    frame[i] = this.charTable[b];
                    i++;
                }
                char crc = Checksum.checksum(frame, frameLength);
                frame[i] = (char) ((crc & 0xFF00) >> 8);
                // frameLength stays as it is, because the full layout is filled exactly and ends
                // with these two chars.
                frame[i + 1] = (char) (crc & 0x00FF);
            } else {
                byte[] keyBytes = key.getBytes("UTF-8");
                int i = 0;
                frame[0] = (char) 0;
                for (byte b : keyBytes) {
                    i++;
                    frame[i] = this.charTable[b];
                }
                char crc = Checksum.checksum(frame, frameLength);
                frame[i + 1] = (char) ((crc & 0xFF00) >> 8);
                frame[i + 2] = (char) (crc & 0x00FF);
                frameLength = i + 3;
            }
        }
        return new String(frame, 0, frameLength);
    }

}
