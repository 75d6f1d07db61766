/*
 * Message record with getters only; nothing here assigns the fields, so a fresh instance reads as
 * type 0, a device message.
 */
package com.obnotro.lock.manage.bean;

/**
 * 消息：类型 0 设备、1 系统、2 活动、3 分享
 */
public class MsgTypeEntity extends BaseBean {
    private String createTime;
    private String messageContent;
    private int type;

    public String getCreateTime() {
        return createTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getType() {
        return type;
    }
}
