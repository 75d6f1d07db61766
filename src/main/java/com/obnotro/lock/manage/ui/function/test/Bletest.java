/*
 * Holds the figures of one connection test run (timings, counts, failure time and transfer speeds,
 * per the field notes) as a plain bean with an int id and ten text fields, read and written only
 * through matching getters and setters. Every text field starts as an empty string, so a new
 * instance returns "" rather than null until a setter stores something else. The setters store
 * whatever they are given, null included.
 */
package com.obnotro.lock.manage.ui.function.test;

import com.obnotro.lock.manage.bean.BaseBean;

public class Bletest  extends BaseBean{
    /**
     * The only integer field; it defaults to 0, unlike the text fields below.
     */
    private int  id ;
    /**
     * All measurements, counts included, are kept as text, so units and number formatting are
     * whatever the caller wrote in; nothing here parses or checks them.
     */
    private String time="";//完整时间请求 连接、启动开锁、数据传输、关闭 连接 结束 后 为 完整时间
    private String searchTime="";//连接开始 到收到搜索完成  为 搜索时间
    private String connectTime="";//连接开始 到 连接成功  为 连接时间
    private String powerTime="";//搜索完成 到 开启权限  权限时间
    private String connectCount="";//连接次数
    private String failCount="";//失败次数
    private String fasilTime="";//失败时间
    private String openTime="";//开锁时间
    private String updataSpeed="";//数据上传速度
    private String loadDataSpeed="";//下载数据速度

    public String getConnectCount() {
        return connectCount;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public String getFailCount() {
        return failCount;
    }

    public String getFasilTime() {
        return fasilTime;
    }

    public int getId() {
        return id;
    }

    public String getLoadDataSpeed() {
        return loadDataSpeed;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPowerTime() {
        return powerTime;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public String getTime() {
        return time;
    }

    public String getUpdataSpeed() {
        return updataSpeed;
    }

    public void setConnectCount(String connectCount) {
        this.connectCount = connectCount;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public void setFasilTime(String fasilTime) {
        this.fasilTime = fasilTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoadDataSpeed(String loadDataSpeed) {
        this.loadDataSpeed = loadDataSpeed;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPowerTime(String powerTime) {
        this.powerTime = powerTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdataSpeed(String updataSpeed) {
        this.updataSpeed = updataSpeed;
    }
}
