package com.common.lib.util.date;

import com.common.ui.helper.date.DateHelper;

public class DateUtils {

    /** The date pickers' upper bound; see DateHelper.getMaxDate. */
    public static String currentDate() {
        return DateHelper.getMaxDate();
    }
}
