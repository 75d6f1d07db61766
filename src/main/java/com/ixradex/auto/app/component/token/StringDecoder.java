/*
 * Decodes four significant characters at a time into one to three bytes, looking each character up
 * in StringEncoder's ALPHABET. The atom length that decode passes in is not used, and CR or LF may
 * fall anywhere inside an atom.
 */
package com.ixradex.auto.app.component.token;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Reads the Base64 text that {@link StringEncoder} writes back into bytes; line breaks are skipped.
 */
public class StringDecoder extends BlockDecoder {

    @Override
    protected int bytesPerAtom() {
        return 4;
    }

    @Override
    protected int bytesPerLine() {
        return 72;
    }

    @Override
    protected void decodeAtom(PushbackInputStream aStream, OutputStream bStream, int atomLen) throws IOException {
        int bits = 0;
        int chars = 0;
        int pads = 0;
        while (chars < 4) {
            int c = aStream.read();
            if (c == -1) {
                if (chars == 0) {
                    // End of input on an atom boundary is the normal stop that ends decode's loop.
                    throw new CEStreamExhausted();
                }
                throw new CEFormatException("StringDecoder: incomplete atom");
            }
            if (c == '\r' || c == '\n') {
                continue;
            }
            int value = 0;
            if (c == '=') {
                pads++;
            } else if (pads > 0 || (value = indexOf((char) c)) < 0) {
                throw new CEFormatException("StringDecoder: bad character " + (char) c);
            }
            bits = (bits << 6) | value;
            chars++;
        }
        if (pads > 2) {
            throw new CEFormatException("StringDecoder: bad padding");
        }
        // Example: "TQ==" gives 19 and 16 plus two pads; bits >> 16 is 77 and write keeps only the
        // low eight bits, so the single byte 77 is written.
        bStream.write(bits >> 16);
        if (pads < 2) {
            bStream.write(bits >> 8);
        }
        if (pads < 1) {
            bStream.write(bits);
        }
    }

    private static int indexOf(char c) {
        for (int i = 0; i < StringEncoder.ALPHABET.length; i++) {
            if (StringEncoder.ALPHABET[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
