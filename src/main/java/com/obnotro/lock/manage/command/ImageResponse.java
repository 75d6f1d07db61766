package com.obnotro.lock.manage.command;

import com.obnotro.lock.manage.codec.HexLogger;
import com.obnotro.lock.manage.protocol.codec.struct.FieldOrder;

public class ImageResponse extends LockCommand {
    @FieldOrder(order = 0)
    private byte type;
    @FieldOrder(order = 1)
    byte[] mac = new byte[8];
    @FieldOrder(order = 2)
    byte[] ip = new byte[4];
    @FieldOrder(order = 3)
    byte[] gateway = new byte[4];
    @FieldOrder(order = 4)
    int count;
    @FieldOrder(order = 5)
    short length;
    @FieldOrder(order = 6)
    short checksum;
    @FieldOrder(order = 7)
    int time;
    @FieldOrder(order = 8)
    short port;
    @FieldOrder(order = 9)
    byte status;
    @FieldOrder(order = 10)
    int imageOffset;
    @FieldOrder(order = 11)
    int imageLength;
    @FieldOrder(order = 12)
    int totalSize;

    public byte[] getGateway() {
        return gateway;
    }

    public void setGateway(byte[] gateway) {
        HexLogger.copyBytes(this.gateway, gateway);
    }

    public byte[] getIp() {
        return ip;
    }

    public void setIp(byte[] ip) {
        HexLogger.copyBytes(this.ip, ip);
    }

    public byte[] getMac() {
        return mac;
    }

    public void setMac(byte[] mac) {
        HexLogger.copyBytes(this.mac, mac);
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

    public int getImageOffset() {
        return imageOffset;
    }

    public int getImageLength() {
        return imageLength;
    }

    public int getTotalSize() {
        return totalSize;
    }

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
