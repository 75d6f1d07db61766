/*
 * Wraps one shared OtpGenerator, converting the caller's seconds to the milliseconds it takes; the
 * serial variant and the F1 methods reuse the plain ones, so both lock kinds share the same
 * windows.
 */
package com.obnotro.lock.manage.util;

import app.security.token.OtpGenerator;

/**
 * 临时密码：以秒计时的 OtpGenerator（5 分钟一个时间窗）；F1 锁的密钥再加上锁的序列号
 */
public class TotpUtils {

    private static final OtpGenerator GENERATOR = new OtpGenerator();

    public static String generatePassword(String key, long sec, int count) {
        // count is passed through unchanged; only the time is rescaled.
        return GENERATOR.generateOtp(key, sec * 1000, count);
    }

    public static String generateSerialPassword(String key, String serialNumber, long sec, int count) {
        // The serial number is appended to the key, so one key gives different codes for different
        // locks.
        return generatePassword(key + serialNumber, sec, count);
    }

    /** 当前时间窗剩余秒数 */
    public static long getRemainingSeconds(long sec) {
        return GENERATOR.secondsRemaining(sec * 1000);
    }

    /** 当前时间窗，如 08:05~08:10 */
    public static String getValidTime(long sec) {
        return GENERATOR.formatTimeWindow(sec * 1000);
    }

    public static long getF1RemainingSeconds(long sec) {
        return getRemainingSeconds(sec);
    }

    public static String getF1ValidTime(long sec) {
        return getValidTime(sec);
    }
}
