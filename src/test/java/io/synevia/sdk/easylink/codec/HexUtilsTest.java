package io.synevia.sdk.easylink.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexUtilsTest {

    @Test
    public void twoBytesReadAsAnUnsignedBigEndianNumber() {
        assertEquals(0xabcd, HexUtils.bytesToInt(new byte[] {(byte) 0xab, (byte) 0xcd}));
        assertEquals(0x1234, HexUtils.bytesToInt(new byte[] {0x12, 0x34}));
    }
}
