package io.synevia.sdk.easylink.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChecksumTest {

    @Test
    public void sumIsSpreadOverTwoSevenBitBytesThatAreNeverZero() {
        // 0x41 + 0x42 = 0x83: low 7 bits 0x03, high bit moves to 0x100
        assertEquals(0x0103, Checksum.checksum(new char[] {0x41, 0x42}, 2));
        // a zero sum still gives non-zero bytes
        assertEquals(0x0101, Checksum.checksum(new char[] {0}, 1));
    }
}
