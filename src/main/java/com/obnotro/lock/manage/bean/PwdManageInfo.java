/*
 * Carries one credential record for a device: its token data, validity window, owner, state and
 * audit times, mostly as strings. Two derived methods read loginType: isActivationCode reports
 * whether it is set at all, and strLoginType turns it into a display label. All other members only
 * store and return values without checks.
 */
package com.obnotro.lock.manage.bean;

import android.text.TextUtils;

public class PwdManageInfo extends BaseBean {


    private String createTime;
    private String creatorId;
    private String deleteTime;
    private String deliveryTime;
    private String deviceId;
    private String deviceSn;
    /**
     * The validity bounds are raw strings; nothing in this class parses, orders or compares them.
     */
    private String effectiveEnd;
    private String effectiveStart;
    //是否启用指纹验证
    private String fpSensor;
    private String loginType;
    /**
     * The int fields read 0 until set, so an unset state, token id, token type or user id looks
     * the same as a value of 0.
     */
    private int state;
    private String tokenData;
    private int tokenId;
    private String tokenName;
    private int tokenType;
    private String updateTime;
    private String updaterId;
    //权限 ID  凭证所属 ID
    private int userId;
    //用户类型
    private String userType;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreatorId() {
        return this.creatorId;
    }

    public String getDeleteTime() {
        return this.deleteTime;
    }

    public String getDeliveryTime() {
        return this.deliveryTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public String getEffectiveEnd() {
        return this.effectiveEnd;
    }

    public String getEffectiveStart() {
        return this.effectiveStart;
    }

    public String getFpSensor() {
        return this.fpSensor;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public int getState() {
        return this.state;
    }

    public String getTokenData() {
        return this.tokenData;
    }

    public int getTokenId() {
        return this.tokenId;
    }

    public String getTokenName() {
        return this.tokenName;
    }

    public int getTokenType() {
        return this.tokenType;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUpdaterId() {
        return this.updaterId;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserType() {
        return this.userType;
    }

    /**
     * True whenever loginType is non-null and non-empty, whatever its value; TextUtils.isEmpty
     * treats null and "" alike, so both give false.
     */
    public boolean isActivationCode() {
        return !TextUtils.isEmpty(loginType);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setEffectiveEnd(String effectiveEnd) {
        this.effectiveEnd = effectiveEnd;
    }

    public void setEffectiveStart(String effectiveStart) {
        this.effectiveStart = effectiveStart;
    }

    public void setFpSensor(String fpSensor) {
        this.fpSensor = fpSensor;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTokenData(String tokenData) {
        this.tokenData = tokenData;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdaterId(String updaterId) {
        this.updaterId = updaterId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String strLoginType() {
        // Three outcomes: a null or empty loginType gives an empty string, exactly "0" gives 直接使用,
        // and any other non-empty value, such as "1" or "0 " with a space, gives 注册使用. The
        // emptiness check must come first: without it, a null or empty value would fall through to
        // the 注册使用 branch, because "0".equals returns false for both.
        return !TextUtils.isEmpty(loginType) ? "0".equals(loginType) ? "直接使用" : "注册使用" : "";
    }
}
