/*
 * Holds the picked date as five fields in values (year, month 0 to 11, day, hour, minute), bounded
 * by start and end fields parsed once in the constructor. show loads the initial value and calls
 * refreshColumns, which clamps every field to the bounds and fills the wheels; a wheel selection
 * stores its field and refills only the columns after it. Confirm formats the five fields with the
 * pattern setTimeType chose, 0 giving the full pattern. Faulty bounds do not throw; they are kept
 * and reported through listener.error when show is called.
 */
package com.common.widget.dialog.datePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog of year, month, day, hour and minute wheels (DatePickerView) between two bounds
 * given as yyyy-MM-dd HH:mm. A bound with only its date part (yyyy-MM-dd) covers that whole day.
 * The time type picks the wheels shown and the form of the picked text: 1 yyyy-MM-dd HH,
 * 2 yyyy-MM-dd, 4 HH:mm, any other yyyy-MM-dd HH:mm.
 */
public class CustomDatePicker {
    private static final String FULL = "yyyy-MM-dd HH:mm";
    /**
     * Ordered like the values array, so index i is the wheel of field i.
     */
    private static final int[] COLUMN_IDS = {R.id.date_picker_year, R.id.date_picker_month,
            R.id.date_picker_day, R.id.date_picker_hour, R.id.date_picker_minute};

    /**
     * error receives the bound problem from show; onTimePicked receives the confirmed text.
     */
    public interface OnTimePickedListener {
        void error(String exMsg);

        void onTimePicked(String selected);
    }

    private final Dialog dialog;
    private final OnTimePickedListener listener;
    private final DatePickerView[] columns = new DatePickerView[5];
    private final int[] values = new int[5];
    /**
     * The bound fields, compared field by field against values in refreshColumns.
     */
    private int[] startValues;
    private int[] endValues;
    /**
     * Non-null when a bound does not parse or start is after end; show then reports it and does
     * not open.
     */
    private String boundError;
    private int timeType;

    public CustomDatePicker(Context context, String startBound, String endBound, OnTimePickedListener listener) {
        this.listener = listener;
        try {
            startValues = fields(parseBound(startBound, false));
            // The end bound is parsed with endOfDay, so a date-only end reaches 23:59 that day.
            endValues = fields(parseBound(endBound, true));
            if (compare(startValues, endValues) > 0) {
                boundError = "start after end: " + startBound + " > " + endBound;
            }
        } catch (ParseException e) {
            boundError = e.getMessage();
        }
        dialog = new Dialog(context, R.style.DialogFlash);
        dialog.setContentView(R.layout.custom_date_picker);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        for (int i = 0; i < columns.length; i++) {
            final int column = i;
            columns[i] = (DatePickerView) dialog.findViewById(COLUMN_IDS[i]);
            columns[i].setIsLoop(false);
            columns[i].setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelected(String text) {
                    // Month labels read 1 to 12 and are stored as 0 to 11; refilling the later
                    // columns re-clamps them, e.g. moving from 31 January to February cuts the day
                    // to 28 or 29.
                    values[column] = Integer.parseInt(text) - (column == 1 ? 1 : 0);
                    refreshColumns(column + 1);
                }
            });
        }
        dialog.findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDatePicker.this.listener.onTimePicked(format(outputPattern()));
                dialog.dismiss();
            }
        });
    }

    public void setMinuteEnabled(boolean enabled) {
        columns[4].setCanScroll(enabled);
    }

    /**
     * Only visibility changes; hidden fields are still clamped and kept, and the output pattern
     * leaves them out.
     */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
        boolean dateShown = timeType != 4;
        for (int i = 0; i < 3; i++) {
            columns[i].setVisibility(dateShown ? View.VISIBLE : View.GONE);
        }
        columns[3].setVisibility(timeType == 2 ? View.GONE : View.VISIBLE);
        columns[4].setVisibility(timeType == 1 || timeType == 2 ? View.GONE : View.VISIBLE);
    }

    /** Opens on the initial value (yyyy-MM-dd HH:mm), kept within the bounds; bad bounds go to error. */
    public void show(String initial) {
        if (boundError != null) {
            listener.error(boundError);
            return;
        }
        int[] start;
        try {
            // A date-only initial value opens at 00:00; an unparseable or null one opens on the
            // start bound.
            start = fields(parseBound(initial, false));
        } catch (ParseException e) {
            start = startValues;
        }
        // Copied, so later writes to values do not change startValues.
        System.arraycopy(start, 0, values, 0, values.length);
        refreshColumns(0);
        dialog.show();
    }

    /** The picked value in the given pattern. */
    private String format(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes seconds and milliseconds, which set leaves untouched.
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4]);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    private String outputPattern() {
        switch (timeType) {
            case 1:
                return "yyyy-MM-dd HH";
            case 2:
                return "yyyy-MM-dd";
            case 4:
                return "HH:mm";
            default:
                return FULL;
        }
    }

    /** Keeps every value within the bounds and refills the wheels from the column given on. */
    private void refreshColumns(int from) {
        // A field is held to a bound only while every earlier field equals that bound; with start
        // 2024-03-15 10:30, year 2024 allows months from March, while 2025 allows all 12.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < values.length; i++) {
            // Both flags start true, so the year is always limited by the two bounds and fieldMax
            // is never asked about it.
            int min = atStart ? startValues[i] : (i == 2 ? 1 : 0);
            int max = atEnd ? endValues[i] : fieldMax(i);
            values[i] = Math.max(min, Math.min(max, values[i]));
            // Columns before from keep their items, so the wheel being scrolled is not rebuilt.
            if (i >= from) {
                List<String> items = new ArrayList<>();
                for (int value = min; value <= max; value++) {
                    items.add(label(i, value));
                }
                columns[i].setData(items);
                columns[i].setSelected(label(i, values[i]));
            }
            // Updated after clamping, so the next field sees its final value.
            atStart = atStart && values[i] == startValues[i];
            atEnd = atEnd && values[i] == endValues[i];
        }
    }

    private int fieldMax(int column) {
        switch (column) {
            case 1:
                return 11;
            case 2:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // Depends on year and month already being clamped, which the column order ensures;
                // day 1 keeps the month from rolling over, and February 2024 gives 29.
                calendar.set(values[0], values[1], 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static String label(int column, int value) {
        // Year as four digits, the rest as two, month shown one higher, so month 0 reads "01".
        return String.format(Locale.US, column == 0 ? "%04d" : "%02d", column == 1 ? value + 1 : value);
    }

    private static Date parseBound(String text, boolean endOfDay) throws ParseException {
        if (text == null) {
            throw new ParseException("no date", 0);
        }
        try {
            // The full pattern is tried first; a date-only text fails it and is read as a date.
            return new SimpleDateFormat(FULL, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
            // 1439 minutes after midnight is 23:59 the same day.
            return endOfDay ? new Date(day.getTime() + (24 * 60 - 1) * 60 * 1000L) : day;
        }
    }

    private static int[] fields(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    private static int compare(int[] a, int[] b) {
        // The first differing field decides, which matches time order since fields run from year
        // down to minute; equal arrays give 0.
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return Integer.compare(a[i], b[i]);
            }
        }
        return 0;
    }
}
