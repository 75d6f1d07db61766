package com.obnotro.lock.manage.util;

/**
 * 门锁电量表与本地存储键
 */
public class BatteryLevelTable {

    /** 门锁返回的电量档位（下标）对应的电量百分比 */
    public static final int[] LEVELS = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    /** 登录用户信息（TextEncoder 编码的 JSON） */
    public static final String USER_INFO_KEY = "userInfo";

    /** 登录账号（TextEncoder 编码） */
    public static final String ACCOUNT_KEY = "account";
}
