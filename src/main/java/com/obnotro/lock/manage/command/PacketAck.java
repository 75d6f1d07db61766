/*
 * Holds an acknowledgement: type, result code, mac, ip, gateway, count, length, checksum and
 * status, ranked 1 to 9 by FieldOrder in declaration order. The mac, ip and gateway arrays have
 * fixed sizes of 8, 4 and 4 bytes. Their setters copy into those arrays, and their getters return
 * the same arrays.
 */
package com.obnotro.lock.manage.command;

import com.obnotro.lock.manage.codec.ByteCodec;
import com.obnotro.lock.manage.protocol.codec.struct.FieldOrder;

public class PacketAck extends LockCommand {
    @FieldOrder(order = 1)
    private byte type;
    /**
     * resultCode has a getter but no setter, so this class never assigns it.
     */
    @FieldOrder(order = 2)
    byte resultCode;
    @FieldOrder(order = 3)
    byte[] mac = new byte[8];
    @FieldOrder(order = 4)
    byte[] ip = new byte[4];
    @FieldOrder(order = 5)
    byte[] gateway = new byte[4];
    @FieldOrder(order = 6)
    int count;
    @FieldOrder(order = 7)
    short length;
    @FieldOrder(order = 8)
    short checksum;
    @FieldOrder(order = 9)
    byte status;

    public byte[] getGateway() {
        return gateway;
    }

    public void setGateway(byte[] gateway) {
        // Fills the existing 4-byte gateway array instead of replacing it.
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

    public short getChecksum() {
        return checksum;
    }

    public void setChecksum(short checksum) {
        this.checksum = checksum;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getStatus() {
        return status;
    }

    /**
     * The int is narrowed to a byte, so 256 becomes 0 and 255 reads back from getStatus as -1.
     */
    public void setStatus(int status) {
        this.status = (byte) status;
    }

    public byte getResultCode() {
        return resultCode;
    }

}
