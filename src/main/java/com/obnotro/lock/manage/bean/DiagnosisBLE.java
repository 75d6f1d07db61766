/*
 * Decodes the lock's self-diagnosis hex reply into eight module status bytes, one getter per
 * module, with strStatus turning a byte into its label.
 */
package com.obnotro.lock.manage.bean;

/**
 * 门锁自诊断结果（蓝牙指令 0x17 的应答）：类型、结果码之后依次为 HUB、TOUCH_IC、NFC、FINGERPRINT、NET、BLE、RCC、SPI
 * 各一个字节（00 正常，01 异常，02 未安装）
 */
public class DiagnosisBLE extends BaseBean {
    private final int[] status = new int[8];

    public DiagnosisBLE(String hexReply) {
        for (int i = 0; i < status.length; i++) {
            // The first four hex characters (type and result code) are skipped, so module i sits
            // at characters 4+2i; SPI, i=7, is read from characters 18 and 19.
            int at = 4 + 2 * i;
            // A null or too-short reply stores -1 for each missing module; non-hex characters
            // throw NumberFormatException.
            status[i] = hexReply != null && hexReply.length() >= at + 2 ? Integer.parseInt(hexReply.substring(at, at + 2), 16) : -1;
        }
    }

    public int getHUB() {
        return status[0];
    }

    public int getTOUCH_IC() {
        return status[1];
    }

    public int getNFC() {
        return status[2];
    }

    public int getFINGERPRINT() {
        return status[3];
    }

    public int getNET() {
        return status[4];
    }

    public int getBLE() {
        return status[5];
    }

    public int getRCC() {
        return status[6];
    }

    public int getSPI() {
        return status[7];
    }

    /**
     * Any value outside 0 to 2, including the -1 stored for a missing byte, gives "--".
     */
    public String strStatus(int value) {
        switch (value) {
            case 0:
                return "正常";
            case 1:
                return "异常";
            case 2:
                return "未安装";
            default:
                return "--";
        }
    }

    @Override
    public String toString() {
        return "DiagnosisBLE{HUB=" + status[0] + ", TOUCH_IC=" + status[1] + ", NFC=" + status[2] + ", FINGERPRINT="
                + status[3] + ", NET=" + status[4] + ", BLE=" + status[5] + ", RCC=" + status[6] + ", SPI=" + status[7] + "}";
    }
}
