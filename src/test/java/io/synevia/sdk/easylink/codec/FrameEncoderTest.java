package io.synevia.sdk.easylink.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrameEncoderTest {

    @Test
    public void frameForANonAsciiNetworkIsALengthZeroThenTheChecksum() throws Exception {
        final String[] handed = new String[2];
        FrameWriter writer = new FrameWriter() {
            @Override
            public void setCredentials(String ssid, String key) {
                handed[0] = ssid;
                handed[1] = key;
            }
        };
        String frame = new FrameEncoder().encodeFrame(writer, "家", "");
        assertEquals("家", handed[0]);
        assertEquals("", handed[1]);
        assertEquals("\u0000\u0001\u0001", frame);
    }

    @Test
    public void asciiNameAndKeyGoAsTheyAreAndALongNameLosesItsFirstBytes() throws Exception {
        FrameWriter writer = new FrameWriter() {
            @Override
            public void setCredentials(String ssid, String key) {
            }
        };
        // length 4, name, key; their sum 849 gives the checksum bytes 0x06, 0x51
        assertEquals("\u0004home12345678\u0006\u0051", new FrameEncoder().encodeFrame(writer, "home", "12345678"));
        // 3 + 30 + 8 = 41 bytes: the name's first 9 go, the length byte says 21, the frame stays within 32
        String name = "abcdefghijklmnopqrstuvwxyz0123";
        String frame = new FrameEncoder().encodeFrame(writer, name, "12345678");
        assertEquals("\u0015" + name.substring(9) + "12345678", frame.substring(0, 30));
        assertEquals(Checksum.checksum(frame.toCharArray(), 30), (frame.charAt(30) << 8) | frame.charAt(31));
        assertEquals(32, frame.length());
    }
}
