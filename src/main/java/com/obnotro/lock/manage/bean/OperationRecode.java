/*
 * Operation log entry with getters only; nothing here assigns the fields, so a fresh instance
 * reads zeros, meaning failed status, and a null eventTime.
 */
package com.obnotro.lock.manage.bean;

/**
 * 操作记录：操作类型、状态（0 失败，1 成功，2 待执行）、用户类型、时间
 */
public class OperationRecode extends BaseBean {
    private int operType;
    private int operStatus;
    private int userType;
    private String eventTime;

    public int getOperType() {
        return operType;
    }

    public int getOperStatus() {
        return operStatus;
    }

    public int getUserType() {
        return userType;
    }

    public String getEventTime() {
        return eventTime;
    }
}
