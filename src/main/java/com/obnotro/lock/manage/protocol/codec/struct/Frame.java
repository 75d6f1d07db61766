package com.obnotro.lock.manage.protocol.codec.struct;

import com.obnotro.lock.manage.codec.HexLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * A variable-length payload: its length (short), the bytes and their CRC-16.
 */
public class Frame extends Packet {
    private byte[] payload = new byte[0];
    private short checksum = HexLogger.crc16(payload);

    public void setPayload(byte[] payload) {
        this.payload = payload;
        this.checksum = HexLogger.crc16(payload);
    }

    public byte[] getPayload() {
        return payload;
    }

    public short getChecksum() {
        return checksum;
    }

    @Override
    public void writeTo(ByteArrayOutputStream os) {
        HexLogger.writeShort(os, (short) payload.length);
        HexLogger.writeBytes(os, payload);
        HexLogger.writeShort(os, checksum);
    }

    @Override
    public void readFrom(ByteArrayInputStream is) {
        payload = HexLogger.readBytes(is, HexLogger.readShort(is) & 0xffff);
        checksum = HexLogger.readShort(is);
    }
}
