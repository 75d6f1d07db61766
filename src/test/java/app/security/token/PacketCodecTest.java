/*
 * Exercises PacketCodec and Sm4Engine: a raw SM4 block round trip, the signature computed from a
 * six-digit code, the chunked signed packet, the session key derived with R and S, encrypted
 * command packets, and the checks applied when decrypting a reply. The expected hex values are
 * fixed results the code must reproduce.
 */
package app.security.token;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PacketCodecTest {

    private static final String R = "0102030405060708";
    private static final String S = "A1A2A3A4B1B2B3B4";

    @Test
    public void sm4EncryptsTheStandardsExampleBlock() throws Exception {
        byte[] block = PacketCodec.hexToBytes("0123456789abcdeffedcba9876543210");
        CipherContext ctx = new CipherContext();
        // Padding off, so the 16-byte block encrypts to exactly 16 bytes and decrypts back without
        // trimming.
        ctx.padding = false;
        Sm4Engine engine = new Sm4Engine();
        // The same 16 bytes serve as both key and plaintext.
        engine.setEncryptKey(ctx, block);
        byte[] cipher = engine.crypt(ctx, block);
        assertEquals("681edf34d206965e86b3e94f536e4246", PacketCodec.toHexLower(cipher));
        // Switching the same context to the decrypt key schedule must give back the plaintext.
        engine.setDecryptKey(ctx, block);
        assertArrayEquals(block, engine.crypt(ctx, cipher));
    }

    @Test
    public void lockSessionSignsDerivesTheKeyAndExchangesEncryptedPackets() {
        String k = PacketCodec.computeSignature("123456");
        assertEquals("5d211bad8f4ee70e16c7d343a838fc344a1ed961", k);
        // The signed packet comes back as three hex chunks, the last one shorter.
        assertEquals(Arrays.asList("9400ff020020ffdf0000360a29dc6b080c95e7d1",
                        "b401089ad93ebdf658c297020102030405060708", "040218c0"),
                PacketCodec.buildSignedPacket(k, PacketCodec.MODE_SIGNED, new byte[] {0, 0}, R));

        // SK = SM4(K[0:16], R0 S0 R1 S1), padded; only its first 16 bytes key the commands
        String sk = PacketCodec.deriveSessionKey(k, R, S);
        assertEquals("7737dfe0eddc065ef4911f94ab4788ab", sk.substring(0, 32));
        // A one-byte command with no data yields two chunks.
        assertEquals(Arrays.asList("9400ff000012ffede6e684ee0ce6c4c6eec5f1ed", "080160571840a913"),
                PacketCodec.buildPacket(PacketCodec.MODE_ENCRYPTED, new byte[] {2}, "", sk));

        // the lock answers 82 02 the same way; the app joins the notifications without their headers
        String reply = joined(PacketCodec.buildPacket(PacketCodec.MODE_ENCRYPTED, new byte[] {(byte) 0x82}, "02", sk));
        assertEquals("8202", PacketCodec.decryptPayload(reply, sk));
    }

    @Test
    public void repliesWithABadLengthBadCrcOrAnotherKeyAreRefused() {
        String sk = PacketCodec.deriveSessionKey(PacketCodec.computeSignature("123456"), R, S);
        String reply = joined(PacketCodec.buildPacket(PacketCodec.MODE_ENCRYPTED, new byte[] {(byte) 0x82}, "02", sk));

        // Replaces hex characters 8 to 11 of the reply, which the test treats as the length, and
        // expects the code "0000".
        assertEquals("0000", PacketCodec.decryptPayload(reply.substring(0, 8) + "FFEE" + reply.substring(12), sk));
        // Flips the last hex digit (0 to 1, anything else to 0) so the checksum no longer matches,
        // expecting "0100".
        String badCrc = reply.substring(0, reply.length() - 1) + (reply.endsWith("0") ? "1" : "0");
        assertEquals("0100", PacketCodec.decryptPayload(badCrc, sk));

        String other = PacketCodec.deriveSessionKey(PacketCodec.computeSignature("654321"), R, S);
        // A key derived from a different code must not recover the plaintext.
        assertNotEquals("8202", PacketCodec.decryptPayload(reply, other));
    }

    private static String joined(List<String> chunks) {
        StringBuilder data = new StringBuilder();
        for (String chunk : chunks) {
            // Drops each chunk's first four hex characters, two bytes, before joining; the joined
            // string is then upper-cased.
            data.append(chunk.substring(4));
        }
        return data.toString().toUpperCase();
    }
}
