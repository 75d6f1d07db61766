/*
 * Plain JUnit tests for ProtocolCodec. encode turns an upgrade command into uppercase hex of its
 * fields, with numbers little-endian; decode picks the command class from the first byte of a lock
 * reply. The last check feeds encoded hex back through readFrom, the path that reads an app block.
 */
package com.obnotro.lock.manage.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obnotro.lock.manage.codec.ByteCodec;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ProtocolCodecTest {

    @Test
    public void upgradeRequestsAreWrittenFieldByFieldLittleEndian() {
        UpgradeRequest upgrade = new UpgradeRequest();
        // The model is zero-padded to 8 bytes; "1.0" and "2.1" fill 4 bytes each, three characters
        // plus a zero.
        upgrade.setLockModel("NZ01");
        upgrade.setHwVersion("1.0");
        upgrade.setFwVersion("2.1");
        // As a 4-byte int, 0x1234 is written low byte first: "34120000".
        upgrade.setImageSize(0x1234);
        // 0xabcd as a short gives "CDAB"; customer code 7 gives "0700".
        upgrade.setImageCrc((short) 0xabcd);
        upgrade.setCustomerCode((short) 7);
        upgrade.setStatus(0);
        // status, model 8, hw 4, fw 4, size int, customer short, crc short
        assertEquals("00" + "4E5A303100000000" + "312E3000" + "322E3100" + "34120000" + "0700" + "CDAB",
                ProtocolCodec.encode(upgrade));

        ImageRequest block = new ImageRequest();
        // Offset 0x100 gives "00010000".
        block.setImageOffset(0x100);
        // Three data bytes give the length "0300", followed by "010203".
        block.setImageData(new byte[] {1, 2, 3});
        block.setStatus(0);
        // status, offset, frame (length, data, CRC-16/8005), checksum
        assertEquals("00" + "00010000" + "0300" + "010203" + "1E0C" + "1E0C", ProtocolCodec.encode(block));
    }

    @Test
    public void lockPushesAreDecodedByTheirTypeByte() {
        // type, result code, then the fields
        ImageResponse next = (ImageResponse) ProtocolCodec.decode("41" + "00" + "00010000" + "80000000" + "00100000" + zeros(30));
        assertEquals(0x41, next.getType());
        assertEquals(256, next.getImageOffset());
        assertEquals(128, next.getImageLength());
        assertEquals(4096, next.getTotalSize());

        // Type 0x42 carries result code 3 in its second byte.
        PacketAck ack = (PacketAck) ProtocolCodec.decode("42" + "03" + zeros(24) + "01");
        ack.setStatus(0);
        assertEquals(3, ack.getResultCode());

        // what the lock stand-in reads back from the app's block
        ImageRequest block = new ImageRequest();
        block.setImageData(new byte[] {9, 8, 7, 6});
        ImageRequest read = new ImageRequest();
        // encode gives hex text; fromHex turns its bytes back into raw bytes, which readFrom
        // parses.
        read.readFrom(new ByteArrayInputStream(ByteCodec.fromHex(ProtocolCodec.encode(block).getBytes())));
        assertArrayEquals(new byte[] {9, 8, 7, 6}, read.getPayload());
        // The checksum read from the stream matches the one the block computed.
        assertEquals(block.getChecksum(), read.getBodyChecksum());
    }

    private static String zeros(int bytes) {
        // bytes * 2 NUL characters, each turned into '0': zeros(30) is 60 hex digits.
        return new String(new char[bytes * 2]).replace('\0', '0');
    }
}
