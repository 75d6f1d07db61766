package com.obnotro.lock.manage.ui.function.lock.bean;

import com.obnotro.lock.manage.bean.UserInfo;

public class ShareUserInfo extends UserInfo {
    private Integer bindingType;
    private String createTime;
    private Integer empowerUserId;

    public Integer getBindingType() {
        return bindingType;
    }

    @Override
    public String getCreateTime() {
        return createTime;
    }

    public Integer getEmpowerUserId() {
        return empowerUserId;
    }

    public void setBindingType(Integer bindingType) {
        this.bindingType = bindingType;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmpowerUserId(Integer empowerUserId) {
        this.empowerUserId = empowerUserId;
    }
}
