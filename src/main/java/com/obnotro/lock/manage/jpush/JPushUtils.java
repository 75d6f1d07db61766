/*
 * Static string helper for push messages.
 */
package com.obnotro.lock.manage.jpush;

/**
 * 推送消息的辅助方法
 */
public class JPushUtils {

    /** 空、null 或全为空白 */
    public static boolean isEmpty(String s) {
        // trim() strips characters up to U+0020, so lone tabs count as empty.
        return s == null || s.trim().length() == 0;
    }
}
