/*
 * Parses a hex-encoded device information reply into text fields and stores them; the battery text
 * and remark are filled in later through setters. The constructor cuts fixed character ranges out
 * of the payload and passes all but two of them through decodeHex. decodeHex turns hex into bytes
 * with PacketCodec.hexToBytes, and bytesToString then trims them at the first padding byte. The
 * getters, setters and toString only read or replace the stored strings.
 */
package com.inuker.bluetooth.library.lock;

import app.security.token.PacketCodec;

public class DeviceInfo {
    private String djVersion;
    private String hardVersion;
    private String hwInfo;
    private String imei;
    private String imsi;
    private String lockId;
    private String mcuVersion;
    private String netId;
    private String seVersion;
    private String seSn;
    private String sn;
    private String zwcs;
    private String zwcsId;
    private String remark;
    /** Battery level text, e.g. "80%", set after the battery query. */
    private String electric;

    /**
     * Offsets count hex characters, two per byte, and the first four characters (two bytes) are
     * skipped. For example, lockId takes characters 4 to 19 (eight bytes), and sn takes characters
     * 44 to 91 (twenty-four bytes). A payload shorter than 210 characters makes substring throw
     * StringIndexOutOfBoundsException out of the constructor. electric and remark are never set
     * here.
     */
    public DeviceInfo(String payload) {
        this.lockId = decodeHex(payload.substring(4, 20));
        this.hardVersion = decodeHex(payload.substring(20, 26));
        this.mcuVersion = decodeHex(payload.substring(26, 32));
        this.seVersion = decodeHex(payload.substring(32, 38));
        this.djVersion = decodeHex(payload.substring(38, 44));
        this.sn = decodeHex(payload.substring(44, 92));
        // seSn and zwcs keep the raw hex text instead of decoded characters, so seSn is 32 hex
        // digits and zwcs is two.
        this.seSn = payload.substring(92, 124);
        this.zwcs = payload.substring(124, 126);
        this.zwcsId = decodeHex(payload.substring(126, 142));
        this.netId = decodeHex(payload.substring(142, 150));
        this.imei = decodeHex(payload.substring(150, 180));
        this.imsi = decodeHex(payload.substring(180, 210));
        // Only hwInfo is guarded. With a payload of 210 to 257 characters the exception is
        // printed, hwInfo stays null, and every field set above is kept.
        try {
            this.hwInfo = decodeHex(payload.substring(210, 258));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts each byte to char until the array ends or a padding byte appears. For bytes 0x41 0x42
     * 0x00 0x43 it returns "AB", and a leading 0x00 or 0xFF gives an empty string.
     */
    public static String bytesToString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // stop at zero or 0xFF padding
            if (b[i] == 0 || b[i] == -1) {
                break;
            }
            buffer.append((char) b[i]);
        }
        return buffer.toString();
    }

    private String decodeHex(String hex) {
        return bytesToString(PacketCodec.hexToBytes(hex));
    }

    public String getDjVersion() {
        return this.djVersion;
    }

    public String getLockId() {
        return this.lockId;
    }

    public String getHardVersion() {
        return this.hardVersion;
    }

    public String getHwInfo() {
        return this.hwInfo;
    }

    public String getImei() {
        return this.imei;
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getMcuVersion() {
        return this.mcuVersion;
    }

    public String getNetId() {
        return this.netId;
    }

    public String getSeVersion() {
        return this.seVersion;
    }

    public String getSeSn() {
        return this.seSn;
    }

    public String getSn() {
        return this.sn;
    }

    public String getZwcs() {
        return this.zwcs;
    }

    public String getZwcsId() {
        return this.zwcsId;
    }

    /**
     * electric and remark are not part of this text.
     */
    @Override
    public String toString() {
        return String.format(
                "lockID:%s ~ hardVersion:%s ~ MCUVersion:%s ~ SEersion:%s ~ DJersion:%s ~ SN:%s ~ SE_SN:%s ~ zwcs:%s ~ zwcsID：%s ~ netID:%s ~ IMEI:%s ~ IMSI:%s ~ hwInfo:%s",
                this.lockId, this.hardVersion, this.mcuVersion, this.seVersion, this.djVersion,
                        this.sn, this.seSn, this.zwcs, this.zwcsId, this.netId, this.imei, this.imsi, this.hwInfo);
    }

    public void setDjVersion(String djVersion) {
        this.djVersion = djVersion;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public void setHwInfo(String hwInfo) {
        this.hwInfo = hwInfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public void setSeVersion(String seVersion) {
        this.seVersion = seVersion;
    }

    public void setSeSn(String seSn) {
        this.seSn = seSn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setZwcs(String zwcs) {
        this.zwcs = zwcs;
    }

    public void setZwcsId(String zwcsId) {
        this.zwcsId = zwcsId;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
