package com.common.ui.helper.date;

import com.common.util.DateFormats;

import java.util.Calendar;

public class DateHelper {
    /** How far ahead of now a validity range may reach. */
    public static final int MAX_YEARS_AHEAD = 10;

    /**
     * The date pickers' upper bound: the last minute of the year MAX_YEARS_AHEAD years from now,
     * as yyyy-MM-dd HH:mm (its yyyy-MM-dd and yyyy-MM-dd HH prefixes parse as well).
     */
    public static String getMaxDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR) + MAX_YEARS_AHEAD, Calendar.DECEMBER, 31, 23, 59);
        return DateFormats.formatOrDefault(DateFormats.dateMinuteFormat, calendar.getTime(), "");
    }
}
