/*
 * Carries the fields of an image-transfer reply: type, status, offset, length and total size of
 * the image, plus mac, ip, gateway, count, length, checksum, time and port. The FieldOrder ranks 1
 * to 13 follow declaration order. The three array fields have fixed sizes, and their setters copy
 * into the existing arrays instead of replacing them. The getters hand back those same arrays, so
 * changing a returned array changes this command.
 */
package com.obnotro.lock.manage.command;

import com.obnotro.lock.manage.codec.ByteCodec;
import com.obnotro.lock.manage.protocol.codec.struct.FieldOrder;

public class ImageResponse extends LockCommand {
    @FieldOrder(order = 1)
    private byte type;
    @FieldOrder(order = 2)
    byte status;
    @FieldOrder(order = 3)
    int imageOffset;
    @FieldOrder(order = 4)
    int imageLength;
    @FieldOrder(order = 5)
    int totalSize;
    /**
     * The 8-byte mac array is created once and always keeps this instance and size, because setMac
     * copies into it.
     */
    @FieldOrder(order = 6)
    byte[] mac = new byte[8];
    @FieldOrder(order = 7)
    byte[] ip = new byte[4];
    @FieldOrder(order = 8)
    byte[] gateway = new byte[4];
    @FieldOrder(order = 9)
    int count;
    @FieldOrder(order = 10)
    short length;
    @FieldOrder(order = 11)
    short checksum;
    @FieldOrder(order = 12)
    int time;
    @FieldOrder(order = 13)
    short port;

    public byte[] getGateway() {
        return gateway;
    }

    public void setGateway(byte[] gateway) {
        // Copies into the existing 4-byte array rather than assigning the argument, so the field
        // keeps its size.
        ByteCodec.copyBytes(this.gateway, gateway);
    }

    public byte[] getIp() {
        return ip;
    }

    public void setIp(byte[] ip) {
        ByteCodec.copyBytes(this.ip, ip);
    }

    public byte[] getMac() {
        return mac;
    }

    public void setMac(byte[] mac) {
        ByteCodec.copyBytes(this.mac, mac);
    }

    public short getLength() {
        return length;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public short getPort() {
        return port;
    }

    public void setPort(short port) {
        this.port = port;
    }

    public short getChecksum() {
        return checksum;
    }

    public void setChecksum(short checksum) {
        this.checksum = checksum;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * imageOffset, imageLength and totalSize have getters but no setters here, so this class never
     * assigns them itself.
     */
    public int getImageOffset() {
        return imageOffset;
    }

    public int getImageLength() {
        return imageLength;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Only the low byte of status is kept. The class has no getter for status.
     */
    public void setStatus(int status) {
        this.status = (byte) status;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

}
