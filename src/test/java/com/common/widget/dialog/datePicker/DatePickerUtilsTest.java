/*
 * Robolectric tests for the date pickers. DatePickerUtils opens a CustomDatePicker dialog from a
 * start bound, an end bound and a type, and confirming hands back the selected time in the start's
 * format. The tests press the confirm view on the latest dialog and read the newest string the
 * shared listener received. Unreadable or reversed bounds go to the error callback, and an end
 * already past leaves no dialog. The last test drives DatePickerView with synthetic touch events.
 */
package com.common.widget.dialog.datePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.common.R;
import com.common.ui.helper.date.DateHelper;
import com.common.util.DateFormats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DatePickerUtilsTest {
    private Activity activity;
    /**
     * Shared by every picker in a test; confirm reads only its last entry.
     */
    private final List<String> picked = new ArrayList<>();
    private final DatePickerUtils.OnDateSelectListener listener = new DatePickerUtils.OnDateSelectListener() {
        @Override
        public void onDateSelected(String time) {
            picked.add(time);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The dialog is taken from ShadowDialog. If confirm delivers nothing, this returns a stale
     * value, or throws on an empty list.
     */
    private String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.date_picker_confirm).performClick();
        return picked.get(picked.size() - 1);
    }

    @Test
    public void validityRangeOpensOnTheStartWithinNowAndTheFutureBound() {
        // Using next year keeps the start in the future on whatever day the test runs.
        String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        String next = String.valueOf(Integer.parseInt(year) + 1);
        // the bound helper gives a future bound that each picker type reads
        for (String bound : new String[]{DateHelper.getMaxDate()}) {
            // The bound must lie after now for a range starting at now to open.
            assertTrue(DateFormats.parseToMillis(bound, DateFormats.dateMinuteFormat) > System.currentTimeMillis());
            // Type 2 works on days and returns yyyy-MM-dd; type 1 in the next call keeps the hour,
            // "yyyy-MM-dd HH".
            DatePickerUtils.showDateRangePickerWithType(activity, next + "-05-06", bound, 2, false, listener);
            assertEquals(next + "-05-06", confirm());
            DatePickerUtils.showDateRangePickerWithType(activity, next + "-05-06 07", bound, 1, false, listener);
            assertEquals(next + "-05-06 07", confirm());
        }
        // a start before now is brought up to now
        String today = new SimpleDateFormat(DateFormats.dateFormat, Locale.CHINA).format(new Date());
        // A start in 2001 lies before now, so the picker opens on today, and confirming returns
        // today's date in dateFormat.
        DatePickerUtils.showDateRangePickerWithType(activity, "2001-01-01", DateHelper.getMaxDate(), 2, false, listener);
        assertEquals(today, confirm());
    }

    @Test
    public void timeOfDayPickerAcceptsEmptyBoundsAsTheWholeDay() {
        // With the flag true, empty start and end mean the whole day, so the picker opens on
        // 00:00.
        DatePickerUtils.showDateRangePicker(activity, "", "", true, listener);
        assertEquals("00:00", confirm());
        // A given start keeps its hour and minute.
        DatePickerUtils.showDateRangePicker(activity, "08:30", "", true, listener);
        assertEquals("08:30", confirm());
    }

    @Test
    public void unreadableOrReversedBoundsAreReportedAndNothingOpens() {
        final List<String> errors = new ArrayList<>();
        CustomDatePicker.OnTimePickedListener pickListener = new CustomDatePicker.OnTimePickedListener() {
            @Override
            public void error(String exMsg) {
                errors.add(exMsg);
            }

            @Override
            public void onTimePicked(String selected) {
                picked.add(selected);
            }
        };
        // "2020" cannot be read as a date with minutes, so error is called instead of showing.
        new CustomDatePicker(activity, "2020", "2030-01-01 00:00", pickListener).show("2025-01-01 00:00");
        // A start after the end also goes to error; the two calls make two errors.
        new CustomDatePicker(activity, "2030-01-01 00:00", "2020-01-01 00:00", pickListener).show("2025-01-01 00:00");
        assertEquals(2, errors.size());
        // with no start, an hour-form end keeps its hour: the hour before last is before now
        String hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(new Date(System.currentTimeMillis() - 3660000L));
        DatePickerUtils.showDateRangePickerWithType(activity, "", hour, 1, false, listener);
        // Null means no dialog was shown anywhere in this test, including by the two refused
        // pickers above.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loopedWheelTurnsPastItsLastItemOnAnUpwardDrag() throws Exception {
        DatePickerView wheel = new DatePickerView(activity, null);
        // Two looped items: dragging past the last one wraps around to the first.
        wheel.setData(new ArrayList<>(Arrays.asList("AM", "PM")));
        wheel.setSelected("PM");
        wheel.setOnSelectListener(new DatePickerView.OnSelectListener() {
            @Override
            public void onSelected(String text) {
                picked.add(text);
            }
        });
        // All events share one timestamp; only the y coordinate changes.
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        // A 100-pixel upward move drags the wheel on from PM, wrapping to AM.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 400, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 400, 0));
        // The wheel settles through delayed main-thread work, so the test sleeps and idles the
        // looper up to 200 times, about 2 s, until a selection arrives.
        for (int i = 0; i < 200 && picked.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("AM"), picked);
    }
}
