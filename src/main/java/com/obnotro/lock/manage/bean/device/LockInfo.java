/*
 * Holds one door lock's record as plain get/set properties: identifiers such as device id, serial
 * number, IMEI, ICCID, IMSI and MAC addresses, firmware and hardware versions, network readings,
 * owner and user names, timestamps and an active key. Every accessor stores or returns its field
 * unchanged except getSerialNumber, which upper-cases the value and turns null or empty into an
 * empty string. No setter validates anything, so fields stay null or zero until set. itemId is the
 * one public field; it has no accessors and starts at 1.
 */
package com.obnotro.lock.manage.bean.device;

import android.text.TextUtils;

public class LockInfo extends Device {

    private String creator;
    private String ipv6;
    private String deviceId;
    private String seSn;
    /**
     * Kept as an int flag rather than a boolean; this class does not check which values it holds.
     */
    private int isBle;
    /**
     * Battery level arrives and is stored as text, so callers must parse it before doing
     * arithmetic.
     */
    private String batteryLevel;
    private String model;
    private String fwVersion;
    /**
     * Stored exactly as set, in whatever case it arrived; only the getter normalises it.
     */
    private String serialNumber;
    private String nbFwVersion;
    /**
     * Modify and create times are kept as raw strings; nothing here parses or compares them.
     */
    private String modifyTime;
    private String imsi;
    private String hwVersion;
    private String createTime;
    /**
     * Numeric network-type code, zero until set; its meaning is not defined in this class.
     */
    private int netType;
    private String nbCsq;
    private String bleMac;
    private String modifier;
    /**
     * Integer id kept separate from the string deviceId; the two are set independently and nothing
     * ties them together.
     */
    private int id;
    private String ip;
    /**
     * Integer status code, default 0; this class does not interpret it.
     */
    private int status;
    /**
     * Both ids default to 0 when never set, so 0 cannot be told apart from "not assigned".
     */
    private int oauthId;
    private int tokenDevId;
    // 所有者名称
    private String ownerName;
    // 用户名称
    private String userName;
    private String name;
    /**
     * Public and mutable with no getter or setter, so callers read and write it directly; every
     * new instance starts with 1.
     */
    public int itemId = 1;

    private String imei; // 设备串号
    private String iccid; // sim卡号
    private String fpModel; // 指纹模块型号
    private String intModel;
    private String heartTime; // 心跳时间
    private String fpVendor; // 指纹模块厂家ID
    private String ownerIp; // 所有者IP
    private String pci; // 小区物理小区码
    private String hwInfo; // 硬件信息混合
    private String nbSnr; // nb网络的snr信噪比
    private String wifiMac; // wifi的mac地址
    private String earfcn;
    private String wifiRssi; // wifi的信号强度
    /**
     * Same name as the JSON field that LockOpener.fetchActiveKeyAndOpen reads and hashes with
     * SHA-1 before opening a lock.
     */
    private String activeKey;

    public String getActiveKey() {
        return activeKey;
    }

    public void setActiveKey(String activeKey) {
        this.activeKey = activeKey;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getFpModel() {
        return fpModel;
    }

    public void setFpModel(String fpModel) {
        this.fpModel = fpModel;
    }

    public String getIntModel() {
        return intModel;
    }

    public void setIntModel(String intModel) {
        this.intModel = intModel;
    }

    public String getHeartTime() {
        return heartTime;
    }

    public void setHeartTime(String heartTime) {
        this.heartTime = heartTime;
    }

    public String getFpVendor() {
        return fpVendor;
    }

    public void setFpVendor(String fpVendor) {
        this.fpVendor = fpVendor;
    }

    public String getOwnerIp() {
        return ownerIp;
    }

    public void setOwnerIp(String ownerIp) {
        this.ownerIp = ownerIp;
    }

    public String getPci() {
        return pci;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public String getHwInfo() {
        return hwInfo;
    }

    public void setHwInfo(String hwInfo) {
        this.hwInfo = hwInfo;
    }

    public String getNbSnr() {
        return nbSnr;
    }

    public void setNbSnr(String nbSnr) {
        this.nbSnr = nbSnr;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getEarfcn() {
        return earfcn;
    }

    public void setEarfcn(String earfcn) {
        this.earfcn = earfcn;
    }

    public String getWifiRssi() {
        return wifiRssi;
    }

    public void setWifiRssi(String wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getIpv6() {
        return ipv6;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSeSn() {
        return seSn;
    }

    public void setSeSn(String seSn) {
        this.seSn = seSn;
    }

    public int getIsBle() {
        return isBle;
    }

    public void setIsBle(int isBle) {
        this.isBle = isBle;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getSerialNumber() {
        // TextUtils.isEmpty is true for both null and "", so neither reaches toUpperCase; for
        // example "ab12cd" comes back as "AB12CD", while null or "" comes back as "".
        if (!TextUtils.isEmpty(this.serialNumber)) {
            return serialNumber.toUpperCase();
        }
        return "";
    }

    /**
     * No case change happens on write, so the field may differ from what getSerialNumber returns.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNbFwVersion() {
        return nbFwVersion;
    }

    public void setNbFwVersion(String nbFwVersion) {
        this.nbFwVersion = nbFwVersion;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getNbCsq() {
        return nbCsq;
    }

    public void setNbCsq(String nbCsq) {
        this.nbCsq = nbCsq;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOauthId() {
        return oauthId;
    }

    public void setOauthId(int oauthId) {
        this.oauthId = oauthId;
    }

    public int getTokenDevId() {
        return tokenDevId;
    }

    public void setTokenDevId(int tokenDevId) {
        this.tokenDevId = tokenDevId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
