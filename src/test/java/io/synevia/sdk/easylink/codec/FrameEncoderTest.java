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
}
