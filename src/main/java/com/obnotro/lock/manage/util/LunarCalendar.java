/*
 * Converts a Gregorian Calendar to the Chinese calendar once in the constructor, keeping month,
 * day and leap flag, and toString spells them in traditional characters.
 */
package com.obnotro.lock.manage.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历日期：toString 给出月与日，如“闰四月廿三”
 */
public class LunarCalendar {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TENS = {"初", "十", "廿", "三"};

    private final int month;
    private final int day;
    private final boolean leap;

    public LunarCalendar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        // ChineseCalendar counts MONTH from 0, which matches the MONTHS index.
        month = chinese.get(ChineseCalendar.MONTH);
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    @Override
    public String toString() {
        String dayText;
        // Days 10, 20 and 30 are special-cased because day % 10 - 1 would be -1; other days join a
        // tens prefix and a digit, e.g. 23 gives TENS[2] plus DIGITS[2].
        if (day == 10) dayText = "初十";
        else if (day == 20) dayText = "二十";
        else if (day == 30) dayText = "三十";
        else dayText = TENS[day / 10] + DIGITS[day % 10 - 1];
        return (leap ? "闰" : "") + MONTHS[month] + "月" + dayText;
    }
}
