/*
 * Read-only result with getters only; nothing here assigns the fields, so a fresh instance returns
 * null from both.
 */
package com.obnotro.lock.manage.bean;

/**
 * 版本检查结果：升级方式（空或 0 不提示，1 强制升级）与更新内容
 */
public class AppContent extends BaseBean {
    private Integer upgradeMethod;
    private String modifiedFunction;

    public Integer getUpgradeMethod() {
        return upgradeMethod;
    }

    public String getModifiedFunction() {
        return modifiedFunction;
    }
}
