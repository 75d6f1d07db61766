/*
 * Parses one 32-character hex unlock record into its unlocking mode and a formatted time string.
 */
package com.obnotro.lock.manage.bean;

/**
 * 门锁蓝牙开锁记录（指令 0x0E 应答中的一条，16 字节）：开锁方式(1)、用户编号(1)、时间 BCD yyyyMMddHHmmss(7)、保留(7)；
 * 开锁方式 0 指纹，1 密码，2 卡片，3 蓝牙，0xF2 动态密码
 */
public class NoteInfo extends BaseBean {
    private Integer unlockingMode;
    private String createTime;

    public NoteInfo(String hex32) {
        // A null or shorter than 18-character record leaves both fields null.
        if (hex32 == null || hex32.length() < 18) {
            return;
        }
        unlockingMode = Integer.parseInt(hex32.substring(0, 2), 16);
        // Characters 4 to 17 are the seven BCD time bytes; each hex digit reads directly as a
        // decimal digit.
        String t = hex32.substring(4, 18);
        // Any non-digit, such as an invalid BCD byte, leaves createTime null while unlockingMode
        // is kept.
        if (t.matches("[0-9]{14}")) {
            createTime = t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10)
                    + ":" + t.substring(10, 12) + ":" + t.substring(12, 14);
        }
    }

    public Integer getUnlockingMode() {
        return unlockingMode;
    }

    public String getCreateTime() {
        return createTime;
    }
}
