/*
 * Packs up to three input bytes into a 24-bit value and writes it as four ALPHABET characters.
 */
package com.ixradex.auto.app.component.token;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 text (RFC 4648 alphabet, '=' padding) of binary data, 57 bytes (76 characters) a line.
 */
public class StringEncoder extends LineEncoder {

    static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected int bytesPerAtom() {
        return 3;
    }

    @Override
    protected int bytesPerLine() {
        return 57;
    }

    @Override
    protected void encodeAtoms(OutputStream aStream, byte[] buf, int off, int len) throws IOException {
        // Masking with 0xff stops negative bytes from sign-extending into the upper bits.
        int bits = (buf[off] & 0xff) << 16;
        if (len > 1) {
            bits |= (buf[off + 1] & 0xff) << 8;
        }
        if (len > 2) {
            bits |= buf[off + 2] & 0xff;
        }
        aStream.write(ALPHABET[(bits >> 18) & 0x3f]);
        aStream.write(ALPHABET[(bits >> 12) & 0x3f]);
        // Missing input bytes become '='; for the single byte 77 the indices are 19 and 16, and
        // the output is "TQ==".
        aStream.write(len > 1 ? ALPHABET[(bits >> 6) & 0x3f] : '=');
        aStream.write(len > 2 ? ALPHABET[bits & 0x3f] : '=');
    }
}
