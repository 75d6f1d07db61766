/*
 * Carries one device log entry: when it happened, which device and user it concerns, and three
 * coded categories for the event, the log and the opening method. Each category is stored as an
 * int code beside a name string and a description string. Nothing here derives the name or
 * description from the code, so the three agree only as far as the supplied values do.
 */
package com.obnotro.lock.manage.bean;

public class RecodeEntity extends BaseBean {

    /**
     * All timestamps are kept as strings; nothing here parses or validates them.
     */
    private String createTime;
    private String deviceId;
    private String eventTime;
    /**
     * Int fields read 0 until set, so an unset code cannot be told apart from a code of 0.
     */
    private int eventType;
    private String eventTypeDesc;
    private String eventTypeName;
    private int id;
    private int logType;
    private String logTypeDesc;
    private String logTypeName;
    private String modifyTime;
    private int openType;
    private String openTypeDesc;
    private String openTypeName;
    /**
     * openUserId is an int while userId is a String, so comparing the two needs a conversion
     * first.
     */
    private int openUserId;
    private String userId;
    private String userIdDev;

    /**
     * Getters return the stored value unchanged; a field never set returns null for strings and 0
     * for ints.
     */
    public String getCreateTime() {
        return this.createTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEventTime() {
        return this.eventTime;
    }

    /**
     * Returns only the raw code; the matching text comes from getEventTypeName and
     * getEventTypeDesc.
     */
    public int getEventType() {
        return this.eventType;
    }

    public String getEventTypeDesc() {
        return this.eventTypeDesc;
    }

    public String getEventTypeName() {
        return this.eventTypeName;
    }

    public int getId() {
        return this.id;
    }

    public int getLogType() {
        return this.logType;
    }

    public String getLogTypeDesc() {
        return this.logTypeDesc;
    }

    public String getLogTypeName() {
        return this.logTypeName;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public int getOpenType() {
        return this.openType;
    }

    public String getOpenTypeDesc() {
        return this.openTypeDesc;
    }

    public String getOpenTypeName() {
        return this.openTypeName;
    }

    public int getOpenUserId() {
        return this.openUserId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserIdDev() {
        return this.userIdDev;
    }

    /**
     * Setters apply no checks, so null or empty strings pass straight through.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventTypeDesc(String eventTypeDesc) {
        this.eventTypeDesc = eventTypeDesc;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setLogTypeDesc(String logTypeDesc) {
        this.logTypeDesc = logTypeDesc;
    }

    public void setLogTypeName(String logTypeName) {
        this.logTypeName = logTypeName;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setOpenTypeDesc(String openTypeDesc) {
        this.openTypeDesc = openTypeDesc;
    }

    public void setOpenTypeName(String openTypeName) {
        this.openTypeName = openTypeName;
    }

    public void setOpenUserId(int openUserId) {
        this.openUserId = openUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdDev(String userIdDev) {
        this.userIdDev = userIdDev;
    }
}
