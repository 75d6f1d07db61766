package com.ixradex.auto.app.component.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TextEncoderTest {

    @Test
    public void storedTextIsBase64OfItsUtf8AndDecodesBack() {
        assertEquals("TWFu", TextEncoder.encode("Man"));
        assertEquals("5byg5LiJ", TextEncoder.encode("张三"));
        // longer than one 57-byte line: the encoder breaks the line, the decoder skips the break
        String user = "{\"userId\":\"42\",\"name\":\"张三\",\"token\":\"0123456789abcdef0123456789abcdef\"}";
        String stored = TextEncoder.encode(user);
        assertEquals(true, stored.contains("\n"));
        assertEquals(user, TextDecoder.decode(stored));
        assertEquals("M", TextDecoder.decode(TextEncoder.encode("M")));
    }

    @Test
    public void textNotInTheStoredFormComesBackAsItIs() {
        assertEquals("13800000000!", TextDecoder.decode("13800000000!"));
        assertEquals("TWF", TextDecoder.decode("TWF"));
    }

    @Test
    public void desHelpersThatCannotRunHandBackNoInputAsTheirResult() {
        // the key of this copy is blank, so the DES key set-up fails for any token
        try {
            fail("encrypted to " + DesEncryptor.encryptString("13800000000"));
        } catch (RuntimeException expected) {
        }
        try {
            fail("decrypted to " + DesDecryptor.decryptString("MTM4MDAwMDAwMDA="));
        } catch (RuntimeException expected) {
        }
    }
}
