package com.common.tools.time.calendar;

import com.common.ui.helper.date.DateHelper;

public class CalendarUtils {

    /** The date pickers' upper bound; see DateHelper.getMaxDate. */
    public static String getCurrentYear() {
        return DateHelper.getMaxDate();
    }
}
