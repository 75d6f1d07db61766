/*
 * Adds two nullable Integer values, bindingType and empowerUserId, to UserInfo, each read and
 * written through a plain getter and setter.
 */
package com.obnotro.lock.manage.ui.function.lock.bean;

import com.obnotro.lock.manage.bean.UserInfo;

public class ShareUserInfo extends UserInfo {
    private Integer bindingType;
    private Integer empowerUserId;

    public Integer getBindingType() {
        return bindingType;
    }

    public Integer getEmpowerUserId() {
        return empowerUserId;
    }

    public void setBindingType(Integer bindingType) {
        this.bindingType = bindingType;
    }

    public void setEmpowerUserId(Integer empowerUserId) {
        this.empowerUserId = empowerUserId;
    }
}
