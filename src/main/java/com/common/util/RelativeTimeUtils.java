package com.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RelativeTimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** "刚刚" within a minute, then minutes, hours and days ago; older than 30 days as yyyy-MM-dd. */
    public static String formatRelativeTime(long epochMillis) {
        long diff = System.currentTimeMillis() - epochMillis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat(DateFormats.dateFormat, Locale.CHINA).format(new Date(epochMillis));
    }

    /** Today's weekday as two hex digits, Monday "01" to Sunday "07". */
    public static String currentWeekdayCode() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int code = day == Calendar.SUNDAY ? 7 : day - 1;
        return String.format(Locale.US, "%02x", code);
    }
}
