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
import com.common.tools.time.calendar.CalendarUtils;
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

    String weekCode = "";

    @OnClick({R.id.ll_start_time, R.id.btn_submit, R.id.ll_start_day_time
            , R.id.ll_start_week, R.id.ll_end_day_time, R.id.ll_end_time})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            String start_time = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(start_time)) {
                ToastUtils.showShortToast("请设置开始时间");
                return;
            }
            String end_time = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(end_time)) {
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

            Date s_ = DateFormats.parseOrDefault(DateFormats.dateMinuteFormat, start_time + " " + dayStartTime, null);
            String star = DateFormats.formatOrDefault(DateFormats.compactDateTimeFormat, s_, "");

            Date e_ = DateFormats.parseOrDefault(DateFormats.dateMinuteFormat, end_time + " " + dayEndTime, null);
            String end = DateFormats.formatOrDefault(DateFormats.compactDateTimeFormat, e_, "");

            extras.putString("star", star);
            extras.putString("end", end);
            extras.putString("week", weekCode);
            extras.putString("yearStr", "" + start_time + "" + end_time);
            extras.putString("weekStr", "" + weekTime);
            extras.putString("dayStr", "每天启用时间：" + dayStartTime + "" + dayEndTime);

            int type = 2;
            extras.putInt("type", type);
            navigateAndFinish(BleLockActivity.class, extras);

        } else if (view.getId() == R.id.ll_start_time) {
            String year = CalendarUtils.getCurrentYear();//系统年
            DatePickerUtils.showDateRangePickerWithType(this, tv_start_time.getText().toString(), year, 2, false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String startDates) {
                    String endDates = tv_end_time.getText().toString();
                    if (!TextUtils.isEmpty(endDates)) {
                        if (DateFormats.parseToMillis(endDates, DateFormats.dateFormat) <= DateFormats.parseToMillis(startDates, DateFormats.dateFormat)) {
                            ToastUtils.showShortToast("请选择小于结束的时间！");
                        } else {
                            tv_start_time.setText(startDates);
                        }
                    } else {
                        tv_start_time.setText(startDates);
                    }
                }
            });
        } else if (view.getId() == R.id.ll_end_time) {
            String startsTime = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(startsTime)) {
                ToastUtils.showShortToast("请先选择开始时间！");
                return;
            }
            String end_time = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(end_time)) {
                DatePickerUtils.showDateRangePickerWithType(this, startsTime, CalendarUtils.getCurrentYear(), 2, false, new DatePickerUtils.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String endTime) {
                        long startTime_ = DateFormats.parseToMillis(tv_start_time.getText().toString(), DateFormats.dateFormat);
                        long endTime_ = DateFormats.parseToMillis(endTime, DateFormats.dateFormat);
                        if (endTime_ < startTime_) {
                            ToastUtils.showShortToast("请选择大于开始的时间！");
                        } else if (endTime_ == startTime_) {
                            ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                        } else {
                            tv_end_time.setText(endTime);
                        }
                    }
                });
            } else {
                DatePickerUtils.showDateRangePickerWithType(this, end_time, CalendarUtils.getCurrentYear(), 2, false, new DatePickerUtils.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String endTime) {
                        long startTime_ = DateFormats.parseToMillis(tv_start_time.getText().toString(), DateFormats.dateFormat);
                        long endTime_ = DateFormats.parseToMillis(endTime, DateFormats.dateFormat);
                        if (endTime_ < startTime_) {
                            ToastUtils.showShortToast("请选择大于开始的时间！");
                        } else if (endTime_ == startTime_) {
                            ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                        } else {
                            tv_end_time.setText(endTime);
                        }
                    }
                });
            }
        } else if (view.getId() == R.id.ll_start_week) {
            String[] items = new String[]{"", "", "", "", "", "", ""};
            WheelDialogs.showSingleWheelDialog(this, items, "", 5, new WheelDialogs.OnWheelPickListener() {
                            @Override
                            public void onWheelPicked(AbstractWheel wheelView, String selectItem) {
                                tv_start_week.setText(selectItem);
                                // 所选项序号（从1开始）的十六进制表示，一个字节两位
                                int type = wheelView.getCurrentItem() + 1;
                                weekCode = String.format("%02x", type);
                            }
                        }
            );
        } else if (view.getId() == R.id.ll_start_day_time) {
            DatePickerUtils.showDateRangePicker(this, "", "", false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String endTime) {
                    String end_time = tv_end_day_time.getText().toString();
                    if (!TextUtils.isEmpty(end_time)) {
                        if (DateFormats.parseToMillis(end_time, DateFormats.hourMinuteFormat) <= DateFormats.parseToMillis(endTime, DateFormats.hourMinuteFormat)) {
                            ToastUtils.showShortToast("请选择小于每天结束的时间！");
                        } else {
                            tv_start_day_time.setText(endTime);
                        }
                    } else {
                        tv_start_day_time.setText(endTime);
                    }
                }
            });

        } else if (view.getId() == R.id.ll_end_day_time) {
            String startsTime = tv_start_day_time.getText().toString();
            if (TextUtils.isEmpty(startsTime)) {
                ToastUtils.showShortToast("请先选择每天开始时间！");
                return;
            }
            DatePickerUtils.showDateRangePicker(this, startsTime, "", false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String endTime) {
                    long startTime_ = DateFormats.parseToMillis(tv_start_day_time.getText().toString(), DateFormats.hourMinuteFormat);
                    long endTime_ = DateFormats.parseToMillis(endTime, DateFormats.hourMinuteFormat);
                    if (endTime_ < startTime_) {
                        ToastUtils.showShortToast("请选择大于开始的时间！");
                    } else if (endTime_ == startTime_) {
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
        int stabelHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stabelHeight);
        view_bar.setLayoutParams(lp);
        statusBar.a(toolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent).h(true).c();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        //设置标题字体颜色
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }
}
