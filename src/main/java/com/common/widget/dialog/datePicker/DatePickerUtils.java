/*
 * Static helpers that build a CustomDatePicker from two bound strings, forward its pick callback
 * to an OnDateSelectListener, and show it at an initial value. Each method first brings its inputs
 * into the yyyy-MM-dd HH:mm form it hands to the picker. The picker's error callback is empty, so
 * only successful picks reach the listener.
 */
package com.common.widget.dialog.datePicker;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能 时间选择器工具
 *
 */

public class DatePickerUtils {

    /**
     * @param context 上下文
     * @param defaultStr 默认显示的时间 如果为空则显示当前时间
     * @param isCanMinute 是否可以设置分钟
     * @param formatter 结束时间的格式 为null的话默认为yyyy-MM-dd HH:mm格式
     * @param listener 获取时间字符串的回调
     */
    public static void showDatePicker(Context context, String defaultStr, boolean isCanMinute,
        SimpleDateFormat formatter, final OnDateSelectListener listener) {
        // Without a formatter, yyyy-MM-dd HH:mm is used. The formatter only shapes the current
        // time, which is passed after the fixed 1900-01-01 00:00 string and is also the fallback
        // initial value.
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }
        String dateValue = formatter.format(new Date());
        CustomDatePicker datePicker = new CustomDatePicker(context, "1900-01-01 00:00",
            dateValue, new CustomDatePicker.OnTimePickedListener() {
            @Override public void error(String exMsg) {

            }

            @Override public void onTimePicked(String selectedDate) {
                listener.onDateSelected(selectedDate);
            }
        });
        datePicker.setMinuteEnabled(isCanMinute);
        // An empty or null defaultStr opens the picker on the current time instead.
        if (!TextUtils.isEmpty(defaultStr)) {
            datePicker.show(defaultStr);
        } else {
            datePicker.show(dateValue);
        }
    }

    /**
     * @param context 上下文
     * @param startTime 开始时间 HH:mm格式的
     * @param endTime 结束时间 同上
     * @param isCanMinute 是否可以设置分钟
     * @param listener 获取时间字符串的回调
     */
    public static void showDateRangePicker(Context context, String startTime, String endTime,
        boolean isCanMinute, final OnDateSelectListener listener) {
        // Only a time of day is supplied, so a fixed 1900-01-01 date is put in front of both times
        // and the initial value to fit the full date-time form; e.g. 08:30 becomes 1900-01-01
        // 08:30.
        CustomDatePicker datePicker = new CustomDatePicker(context, "1900-01-01 " + startTime,
            "1900-01-01 " + endTime, new CustomDatePicker.OnTimePickedListener() {
            @Override public void error(String exMsg) {

            }

            @Override public void onTimePicked(String selectedDate) {
                listener.onDateSelected(selectedDate);
            }
        });
        datePicker.setTimeType(4);
        datePicker.setMinuteEnabled(isCanMinute);
        datePicker.show("1900-01-01 " + startTime);
    }

    /**
     * @param context 上下文
     * @param startTime 同上
     * @param endTime 同上
     * @param time_type 时间格式类型 1：yyyy-MM-dd HH格式 2：yyyy-MM-dd格式 其他：yyyy-MM-dd HH:mm格式
     * @param isCanMinute 同上
     * @param listener 同上
     */
    public static void showDateRangePickerWithType(Context context, String startTime,
        String endTime, int time_type
        , boolean isCanMinute, final OnDateSelectListener listener) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Types 1 and 2 are reparsed into yyyy-MM-dd HH:mm: a yyyy-MM-dd HH value gains :00, and a
        // yyyy-MM-dd value gains 00:00; an empty startTime stays empty. Other types are passed through
        // as given.
        if (!TextUtils.isEmpty(endTime)) {
            try {
                if (1 == time_type) {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
                    startTime = TextUtils.isEmpty(startTime) ? startTime : sdf.format(inputFormat.parse(startTime));
                    endTime = sdf.format(inputFormat.parse(endTime));
                } else if (2 == time_type) {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    startTime = TextUtils.isEmpty(startTime) ? startTime : sdf.format(inputFormat.parse(startTime));
                    endTime = sdf.format(inputFormat.parse(endTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The current time, not startTime, is passed as the first bound; startTime only sets the
        // value the picker opens on.
        String now = sdf.format(new Date());
        CustomDatePicker customDatePicker = new CustomDatePicker(context, now, endTime,
            new CustomDatePicker.OnTimePickedListener() {
                @Override public void error(String exMsg) {

                }

                @Override
                public void onTimePicked(String selectedDate) {
                    listener.onDateSelected(selectedDate);
                }
            });
        // The caller's time_type is passed on unchanged.
        customDatePicker.setTimeType(time_type);
        customDatePicker.setMinuteEnabled(isCanMinute);

        // An empty startTime opens the picker on the current time.
        if (!TextUtils.isEmpty(startTime)) {

            customDatePicker.show(startTime);
        } else {
            customDatePicker.show(now);
        }
    }

    /**
     * 时间选择回调
     */
    public interface OnDateSelectListener {

        void onDateSelected(String time);
    }
}
