/*
 * Screen where the user sets a recurring lock time window: a start and end date, a weekly option,
 * and a daily start and end time, each chosen in a picker opened from its row. The date and time
 * callbacks write a choice into its TextView only when start stays strictly before end. The
 * TextViews, plus weekCode for the weekly pick, hold the whole state. On submit, onClick checks
 * that all five texts are filled, joins each date with its daily time and reformats both. It adds
 * those values and the display texts to the Bundle from readExtras, then moves on to
 * BleLockActivity.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.dialog.wheel.WheelDialogs;
import com.common.ui.helper.date.DateHelper;
import com.common.util.DateFormats;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.common.widget.dialog.datePicker.DatePickerUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;

import java.util.Date;

public class LockTimeUserActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_end_time)
    TextView tv_end_time;
    @InjectView(R.id.tv_start_time)
    TextView tv_start_time;
    @InjectView(R.id.tv_start_week)
    TextView tv_start_week;
    @InjectView(R.id.tv_start_day_time)
    TextView tv_start_day_time;
    @InjectView(R.id.tv_end_day_time)
    TextView tv_end_day_time;
    @InjectView(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @InjectView(R.id.ll_end_time)
    LinearLayout ll_end_time;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    /**
     * Holds the Bundle passed to readExtras and stays null until that call. Submit adds its keys
     * to this same object and forwards it whole, so any extras that came in also reach
     * BleLockActivity.
     */
    Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_time_user;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void readExtras(Bundle args) {
        extras = args;
    }

    @Override
    protected void initView() {
        titleView.setText("");
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event eventMessage) {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    /**
     * Hex code of the chosen weekly item. Only the ll_start_week wheel callback sets it, and
     * submit sends it under "week". It keeps its initial value until a pick is made.
     */
    String weekCode = "";

    /**
     * One handler for the five picker rows and the submit button, chosen by view id. Both the
     * annotation and the injector's listeners route here.
     */
    @OnClick({R.id.ll_start_time, R.id.btn_submit, R.id.ll_start_day_time
            , R.id.ll_start_week, R.id.ll_end_day_time, R.id.ll_end_time})
    public void onClick(View view) {
        // The checks run in a fixed order and stop at the first empty field with a toast for it.
        // Nothing is written to extras unless all five values are present.
        if (view.getId() == R.id.btn_submit) {
            String startDate = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(startDate)) {
                ToastUtils.showShortToast("请设置开始时间");
                return;
            }
            String endDate = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(endDate)) {
                ToastUtils.showShortToast("请设置结束时间");
                return;
            }
            String weekTime = tv_start_week.getText().toString();
            if (TextUtils.isEmpty(weekTime)) {
                ToastUtils.showShortToast("请设置每周启用时间");
                return;
            }

            String dayStartTime = tv_start_day_time.getText().toString();
            if (TextUtils.isEmpty(dayStartTime)) {
                ToastUtils.showShortToast("请设置每天开始时间");
                return;
            }
            String dayEndTime = tv_end_day_time.getText().toString();
            if (TextUtils.isEmpty(dayEndTime)) {
                ToastUtils.showShortToast("请设置每天结束时间");
                return;
            }

            // Each bound joins a date and a daily time with a space, parses the result with
            // dateMinuteFormat and rewrites it in compactDateTimeFormat. The start uses the daily
            // start time and the end uses the daily end time. The fallbacks passed are null for
            // the parse and an empty string for the format.
            Date start = DateFormats.parseOrDefault(DateFormats.dateMinuteFormat, startDate + " " + dayStartTime, null);
            String startText = DateFormats.formatOrDefault(DateFormats.compactDateTimeFormat, start, "");

            Date end = DateFormats.parseOrDefault(DateFormats.dateMinuteFormat, endDate + " " + dayEndTime, null);
            String endText = DateFormats.formatOrDefault(DateFormats.compactDateTimeFormat, end, "");

            // yearStr, weekStr and dayStr carry the picker texts themselves, alongside the
            // reformatted bounds under "star" and "end". dayStr is prefixed with a fixed label.
            extras.putString("star", startText);
            extras.putString("end", endText);
            extras.putString("week", weekCode);
            extras.putString("yearStr", "" + startDate + "" + endDate);
            extras.putString("weekStr", "" + weekTime);
            extras.putString("dayStr", "每天启用时间：" + dayStartTime + "" + dayEndTime);

            extras.putInt("type", LockBleAddUserActivity.TYPE_CYCLE);
            navigateAndFinish(BleLockActivity.class, extras);

        } else if (view.getId() == R.id.ll_start_time) {
            // The picker opens at the current start text, bounded by DateHelper.getMaxDate(). The
            // callback accepts a new start when no end is set yet, or when the start parses under
            // dateFormat to an earlier instant than the end. An equal or later start is refused
            // with a toast, so start stays strictly before end.
            String maxDate = DateHelper.getMaxDate();
            DatePickerUtils.showDateRangePickerWithType(this, tv_start_time.getText().toString(), maxDate, 2, false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String startDate) {
                    String endDate = tv_end_time.getText().toString();
                    if (!TextUtils.isEmpty(endDate)) {
                        if (DateFormats.parseToMillis(endDate, DateFormats.dateFormat) <= DateFormats.parseToMillis(startDate, DateFormats.dateFormat)) {
                            ToastUtils.showShortToast("请选择小于结束的时间！");
                        } else {
                            tv_start_time.setText(startDate);
                        }
                    } else {
                        tv_start_time.setText(startDate);
                    }
                }
            });
        } else if (view.getId() == R.id.ll_end_time) {
            // An end date can only be picked after a start date. The picker opens at the start
            // date when no end exists, otherwise at the current end. Both callbacks reread the
            // start text at callback time and refuse an end that is earlier than or equal to it,
            // each case with its own toast.
            String startDate = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(startDate)) {
                ToastUtils.showShortToast("请先选择开始时间！");
                return;
            }
            String endDate = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(endDate)) {
                DatePickerUtils.showDateRangePickerWithType(this, startDate, DateHelper.getMaxDate(), 2, false, new DatePickerUtils.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        long startMillis = DateFormats.parseToMillis(tv_start_time.getText().toString(), DateFormats.dateFormat);
                        long endMillis = DateFormats.parseToMillis(date, DateFormats.dateFormat);
                        if (endMillis < startMillis) {
                            ToastUtils.showShortToast("请选择大于开始的时间！");
                        } else if (endMillis == startMillis) {
                            ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                        } else {
                            tv_end_time.setText(date);
                        }
                    }
                });
            } else {
                DatePickerUtils.showDateRangePickerWithType(this, endDate, DateHelper.getMaxDate(), 2, false, new DatePickerUtils.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        long startMillis = DateFormats.parseToMillis(tv_start_time.getText().toString(), DateFormats.dateFormat);
                        long endMillis = DateFormats.parseToMillis(date, DateFormats.dateFormat);
                        if (endMillis < startMillis) {
                            ToastUtils.showShortToast("请选择大于开始的时间！");
                        } else if (endMillis == startMillis) {
                            ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                        } else {
                            tv_end_time.setText(date);
                        }
                    }
                });
            }
        } else if (view.getId() == R.id.ll_start_week) {
            // Seven items feed a single wheel. The callback shows the picked text in tv_start_week
            // and stores the item's position in weekCode.
            String[] items = new String[]{"", "", "", "", "", "", ""};
            WheelDialogs.showSingleWheelDialog(this, items, "", 5, new WheelDialogs.OnWheelPickListener() {
                            @Override
                            public void onWheelPicked(AbstractWheel wheelView, String selectItem) {
                                tv_start_week.setText(selectItem);
                                // 所选项序号（从1开始）的十六进制表示，一个字节两位
                                int index = wheelView.getCurrentItem() + 1;
                                // With seven items, getCurrentItem() returns 0 to 6, so index runs
                                // 1 to 7 and weekCode runs "01" to "07". Picking the third item
                                // gives 2 + 1 = 3, formatted as "03".
                                weekCode = String.format("%02x", index);
                            }
                        }
            );
        } else if (view.getId() == R.id.ll_start_day_time) {
            // Daily times are compared under hourMinuteFormat, so only the time of day counts. A
            // new daily start is taken when no daily end exists or when it parses earlier than
            // that end. Otherwise it is refused with a toast.
            DatePickerUtils.showDateRangePicker(this, "", "", false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String startTime) {
                    String endTime = tv_end_day_time.getText().toString();
                    if (!TextUtils.isEmpty(endTime)) {
                        if (DateFormats.parseToMillis(endTime, DateFormats.hourMinuteFormat) <= DateFormats.parseToMillis(startTime, DateFormats.hourMinuteFormat)) {
                            ToastUtils.showShortToast("请选择小于每天结束的时间！");
                        } else {
                            tv_start_day_time.setText(startTime);
                        }
                    } else {
                        tv_start_day_time.setText(startTime);
                    }
                }
            });

        } else if (view.getId() == R.id.ll_end_day_time) {
            // A daily end needs a daily start first, and the picker opens at that start. The
            // callback refuses an end earlier than or equal to the start, so a window that crosses
            // midnight cannot be entered. For example, a start of 22:00 with an end of 06:00 is
            // refused because 06:00 parses earlier.
            String startTime = tv_start_day_time.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShortToast("请先选择每天开始时间！");
                return;
            }
            DatePickerUtils.showDateRangePicker(this, startTime, "", false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String endTime) {
                    long startMillis = DateFormats.parseToMillis(tv_start_day_time.getText().toString(), DateFormats.hourMinuteFormat);
                    long endMillis = DateFormats.parseToMillis(endTime, DateFormats.hourMinuteFormat);
                    if (endMillis < startMillis) {
                        ToastUtils.showShortToast("请选择大于开始的时间！");
                    } else if (endMillis == startMillis) {
                        ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                    } else {
                        tv_end_day_time.setText(endTime);
                    }
                }
            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in initStatusBar. It calls onBackPressed, and the item
        // still goes on to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // view_bar gets full width and the status bar's height as LinearLayout params, which
        // reserves that strip at the top of the layout.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(lp);
        statusBar.addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent)
                .statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        // setSupportActionBar must run before the getSupportActionBar calls below. Those calls
        // configure the up arrow and title on the toolbar installed here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        //设置标题字体颜色
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }
}
