/*
 * Checks the text HexLogger builds: each append starts a new line, indent level 1 adds four
 * spaces, values are upper-case hex, and a long is zero-padded to sixteen digits.
 */
package com.obnotro.lock.manage.core.util.debug;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexLoggerTest {

    @Test
    public void dumpPutsEachValueOnAnIndentedLineInUpperHex() {
        StringBuilder text = new StringBuilder();
        HexLogger.appendLabel(text, 0, "frame");
        // Length 2 prints only the first two of the three bytes, 0x0a and 0xbc, as 0ABC.
        HexLogger.appendBytesLength(text, 1, "mac", new byte[] {0x0a, (byte) 0xbc, 0x12}, 2);
        HexLogger.appendShort(text, 1, "crc", (short) 0xfee8);
        HexLogger.appendLong(text, 1, "time", 0x1122334455L);
        assertEquals("\nframe\n    mac: 0ABC\n    crc: FEE8\n    time: 0000001122334455", text.toString());
    }
}
