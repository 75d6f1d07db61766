/*
 * Checks that HexUtils reads two bytes as unsigned big-endian, formats four lowercase hex digits,
 * and labels blocks upward.
 */
package io.synevia.sdk.easylink.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexUtilsTest {

    @Test
    public void twoBytesReadAsAnUnsignedBigEndianNumber() {
        assertEquals(0xabcd, HexUtils.bytesToInt(new byte[] {(byte) 0xab, (byte) 0xcd}));
        assertEquals(0x1234, HexUtils.bytesToInt(new byte[] {0x12, 0x34}));
    }

    @Test
    public void blockLabelsCountOnFromTheTwoByteFirstBlock() {
        assertEquals("00ff", HexUtils.intToHex(0xff));
        // The first two bytes give 00FF; the next block adds one, giving 0100.
        assertArrayEquals(new String[] {"Block  00FF", "Block  0100"},
                HexUtils.formatBlockLabels(new byte[] {0x00, (byte) 0xff}, 2));
    }
}
