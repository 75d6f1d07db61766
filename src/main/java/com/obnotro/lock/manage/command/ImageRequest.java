/*
 * Holds one chunk of image data as a lock command. The chunk goes into a Frame body, and a
 * separate CRC-16 of the same bytes is kept in checksum. The FieldOrder values rank the fields
 * status, sequence, body, checksum, which is not their declaration order.
 */
package com.obnotro.lock.manage.command;

import com.obnotro.lock.manage.codec.ByteCodec;
import com.obnotro.lock.manage.protocol.codec.struct.FieldOrder;
import com.obnotro.lock.manage.protocol.codec.struct.Frame;

public class ImageRequest extends LockCommand {
    @FieldOrder(order = 1)
    int sequence;
    @FieldOrder(order = 3)
    short checksum;
    @FieldOrder(order = 2)
    Frame body = new Frame();
    @FieldOrder(order = 0)
    byte status;

    /**
     * A null payload returns early and leaves body and checksum as they were. Otherwise the CRC is
     * taken over the raw payload, which is kept apart from the Frame's own checksum returned by
     * getBodyChecksum.
     */
    public void parse(byte[] payload) {
        if(payload == null) return;

        body.setPayload(payload);
        checksum = ByteCodec.crc16(payload);
    }

    /**
     * The image offset is stored in sequence.
     */
    public void setImageOffset(int imageOffset) {
        setSequence(imageOffset);
    }

    public void setImageData(byte[] imageData) {
        parse(imageData);
    }

    /**
     * Only the low 8 bits are kept, so 300 (0x12C) becomes 44 (0x2C).
     */
    public void setStatus(int status) {
        this.status = (byte) status;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public byte[] getPayload() {
        return (body.getPayload());
    }

    public short getBodyChecksum() {
        return body.getChecksum();
    }

    public short getChecksum() {
        return checksum;
    }

    public void setChecksum(short checksum) {
        this.checksum = checksum;
    }

}
