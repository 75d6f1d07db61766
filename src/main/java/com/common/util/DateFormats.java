package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The date patterns the screens share, with parse and format helpers that never throw. */
public class DateFormats {
    public static final String dateFormat = "yyyy-MM-dd";
    public static final String dateMinuteFormat = "yyyy-MM-dd HH:mm";
    public static final String hourMinuteFormat = "HH:mm";
    public static final String compactDateTimeFormat = "yyyyMMddHHmmss";

    /** Milliseconds of the text read with the pattern, -1 when it does not parse. */
    public static long parseToMillis(String text, String pattern) {
        Date date = parseOrDefault(pattern, text, null);
        return date == null ? -1 : date.getTime();
    }

    public static Date parseOrDefault(String pattern, String text, Date def) {
        if (text == null) {
            return def;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return def;
        }
    }

    public static String formatOrDefault(String pattern, Date date, String def) {
        return date == null ? def : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
