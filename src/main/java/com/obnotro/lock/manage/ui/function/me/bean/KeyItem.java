/*
 * Carries one key record with plain getters and setters. It holds the device's name, serial and
 * MAC, who issued the key and who uses it, its validity dates and status codes, and timestamps.
 * getMac is the only getter that changes its value: it upper-cases the MAC and returns "" for null
 * or empty. Everything else is returned exactly as it was set.
 */
package com.obnotro.lock.manage.ui.function.me.bean;

import android.text.TextUtils;

import com.obnotro.lock.manage.bean.BaseBean;

public class KeyItem extends BaseBean {
    private String authInfo;
    private String createTime;
    private String deviceName;
    private String deviceSn;
    private String deviceUser;
    /**
     * Both validity dates are kept as raw strings; nothing here parses or checks their format or
     * order.
     */
    private String effectiveEndDate;
    private String effectiveStartDate;
    private String fromUserId;
    private String fromUserName;
    /**
     * Because this field is called getStatus, its accessors are named getGetStatus and
     * setGetStatus.
     */
    private String getStatus;
    private String keyType;
    private String mac;
    /**
     * This is a primitive long, so it reads as 0 when never set, not null; its accessors spell it
     * QrCodeSn.
     */
    private long qrcodeSn;
    private String receiveTime;
    /**
     * Stored as a string and never converted to a number in this class.
     */
    private String times;
    private String updateTime;
    private String userId;
    /**
     * validStatus and validityPeriodType are primitive ints that default to 0 when never set; this
     * class gives their numbers no meaning.
     */
    private int validStatus;
    private int validityPeriodType;

    public String getAuthInfo() {
        return authInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public String getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getGetStatus() {
        return getStatus;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getMac() {
        // For example, "a1:b2:c3" becomes "A1:B2:C3", and null becomes "", so callers never get
        // null from here. The upper-casing uses the default locale.
        return TextUtils.isEmpty(mac) ? "" : mac.toUpperCase();
    }

    public long getQrCodeSn() {
        return qrcodeSn;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getTimes() {
        return times;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getValidStatus() {
        return validStatus;
    }

    public int getValidityPeriodType() {
        return validityPeriodType;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public void setEffectiveEndDate(String effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public void setEffectiveStartDate(String effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setMac(String mac) {
        // The value is stored as given, which can be lower case or null; it is only normalized
        // when read through getMac.
        this.mac = mac;
    }

    public void setQrCodeSn(long qrcodeSn) {
        this.qrcodeSn = qrcodeSn;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    public void setValidityPeriodType(int validityPeriodType) {
        this.validityPeriodType = validityPeriodType;
    }
}
