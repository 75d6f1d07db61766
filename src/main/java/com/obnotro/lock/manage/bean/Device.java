/*
 * Serial-number check result with getters only; nothing here assigns the fields, so a fresh
 * instance gives a null serial and zeros.
 */
package com.obnotro.lock.manage.bean;

/**
 * 设备序列号验证结果：通讯方式（0/1/5 联网，4 非联网）与是否蓝牙锁
 */
public class Device extends BaseBean {
    private String deviceSn;
    private int communicationMethod;
    private int isBluetooth;

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getCommunicationMethod() {
        return communicationMethod;
    }

    public int getIsBluetooth() {
        return isBluetooth;
    }
}
