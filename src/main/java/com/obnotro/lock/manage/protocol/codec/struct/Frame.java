package com.obnotro.lock.manage.protocol.codec.struct;

import com.obnotro.lock.manage.codec.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * A variable-length payload: its length (short), the bytes and their CRC-16.
 */
public class Frame extends Packet {
    private byte[] payload = new byte[0];
    private short checksum = ByteCodec.crc16(payload);

    public void setPayload(byte[] payload) {
        this.payload = payload;
        this.checksum = ByteCodec.crc16(payload);
    }

    public byte[] getPayload() {
        return payload;
    }

    public short getChecksum() {
        return checksum;
    }

    @Override
    public void writeTo(ByteArrayOutputStream os) {
        ByteCodec.writeShort(os, (short) payload.length);
        ByteCodec.writeBytes(os, payload);
        ByteCodec.writeShort(os, checksum);
    }

    @Override
    public void readFrom(ByteArrayInputStream is) {
        payload = ByteCodec.readBytes(is, ByteCodec.readShort(is) & 0xffff);
        checksum = ByteCodec.readShort(is);
    }
}
