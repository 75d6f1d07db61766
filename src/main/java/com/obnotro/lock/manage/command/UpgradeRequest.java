/*
 * Builds an upgrade request. Its descriptive setters store values in generic fields: lock model in
 * serialNumber, hardware version in password, firmware version in key, image size in id, image CRC
 * in crc and customer code in flags. status has FieldOrder rank 0, so it comes ahead of the
 * others. serialNumber, password and key are fixed-size arrays that the string setters copy into.
 */
package com.obnotro.lock.manage.command;

import com.obnotro.lock.manage.codec.ByteCodec;
import com.obnotro.lock.manage.protocol.codec.struct.FieldOrder;

import java.util.Arrays;

public class UpgradeRequest extends LockCommand {
    @FieldOrder(order = 1)
    byte[] serialNumber = new byte[8];
    @FieldOrder(order = 2)
    byte[] password = new byte[4];
    @FieldOrder(order = 3)
    byte[] key = new byte[4];
    @FieldOrder(order = 4)
    int id;
    @FieldOrder(order = 5)
    short flags;
    @FieldOrder(order = 6)
    short crc;
    @FieldOrder(order = 0)
    byte status;

    /**
     * The constructor sets every byte of the three arrays to zero.
     */
    public UpgradeRequest() {
        Arrays.fill(serialNumber, (byte)0);
        Arrays.fill(password, (byte)0);
        Arrays.fill(key, (byte)0);
    }

    public byte[] getSerialNumber() {
        return serialNumber;
    }

    /**
     * getBytes uses the platform default charset, and the bytes are copied into the existing
     * 8-byte array.
     */
    public void setSerialNumber(String serialNumber) {
        ByteCodec.copyBytes(this.serialNumber, serialNumber.getBytes());
    }

    public short getCrc() {
        return crc;
    }

    public void setCrc(short crc) {
        this.crc = crc;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(String key) {
          ByteCodec.copyBytes(this.key, key.getBytes());
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(String password) {
        ByteCodec.copyBytes(this.password, password.getBytes());
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * The lock model is stored in the 8-byte serialNumber field.
     */
    public void setLockModel(String lockModel) {
        setSerialNumber(lockModel);
    }

    /**
     * The hardware version is stored in the 4-byte password field.
     */
    public void setHwVersion(String hwVersion) {
        setPassword(hwVersion);
    }

    /**
     * The firmware version is stored in the 4-byte key field.
     */
    public void setFwVersion(String fwVersion) {
        setKey(fwVersion);
    }

    /**
     * The image size is stored in id.
     */
    public void setImageSize(int imageSize) {
        setId(imageSize);
    }

    /**
     * The image CRC is stored in crc.
     */
    public void setImageCrc(short imageCrc) {
        setCrc(imageCrc);
    }

    /**
     * The customer code is stored in flags.
     */
    public void setCustomerCode(short customerCode) {
        setFlags(customerCode);
    }

    /**
     * Only the low byte of status is kept, so 511 becomes -1.
     */
    public void setStatus(int status) {
        this.status = (byte) status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
