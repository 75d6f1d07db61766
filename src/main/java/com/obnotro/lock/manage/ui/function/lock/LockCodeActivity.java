/*
 * Builds an activation-code request for the lock passed in the extras, then shows the returned
 * code in a dialog. readExtras keeps the LockInfo. The pickers in onClick fill the text views and
 * set the int and String fields that mirror the choices, with -1 meaning not picked. Picking the
 * type calls setLayoutByType to show the matching sections. Submit checks the required fields for
 * that type, composes the validity period and calls requestActivationCode. That method posts the
 * payload, and on success the dialog's OK button closes the activity.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.common.util.DateFormats;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.common.dialog.CommonDialog;
import com.common.dialog.wheel.WheelDialogs;
import com.common.ui.helper.date.DateHelper;
import com.common.widget.dialog.datePicker.DatePickerUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活码
 */

public class LockCodeActivity extends BaseActivity {

    /**
     * These fields are filled by the generated injector before initStatusBar and onClick use them.
     */
    @InjectView(R.id.view_bar)
    View                 view_bar;
    @InjectView(R.id.tv_user_type)
    TextView             tv_user_type;
    @InjectView(R.id.tv_user_identity)
    TextView             tv_user_identity;
    @InjectView(R.id.tv_register_type)
    TextView             tv_register_type;
    @InjectView(R.id.tv_end_time)
    TextView             tv_end_time;
    @InjectView(R.id.tv_start_time)
    TextView             tv_start_time;
    @InjectView(R.id.tv_start_week)
    TextView             tv_start_week;
    @InjectView(R.id.tv_start_day_time)
    TextView             tv_start_day_time;
    @InjectView(R.id.tv_end_day_time)
    TextView             tv_end_day_time;
    @InjectView(R.id.ll_layout_all)
    LinearLayout         ll_layout_all;
    @InjectView(R.id.ll_layout_time)
    LinearLayout         ll_layout_time;
    @InjectView(R.id.ll_layout_week)
    LinearLayout         ll_layout_week;
    @InjectView(R.id.ll_layout_day)
    LinearLayout         ll_layout_day;
    @InjectView(R.id.cb_clear)
    CheckBox             cb_clear;
    @InjectView(R.id.btn_submit)
    Button               btn_submit;

    /**
     * Set only by readExtras; requestActivationCode reads its device id, so it must be non-null
     * before submitting.
     */
    LockInfo lockInfo;
    Bundle   bundle;
    /**
     * The user-type picker's index plus one: 1 needs a date range, a weekly day and a daily
     * window; 2 needs only the date range; 3 needs neither; 4 hides every section. It stays -1
     * until a type is picked.
     */
    int validType  = -1;
    int userType   = -1;//1、租客；2、员工
    /**
     * Unlike validType and userType, this holds the raw wheel index, so the first item gives 0.
     */
    int loginType  = -1;
    /**
     * Written only on submit, for types 1 and 2. For type 1 it joins the date and the daily time
     * with a space, so date D and time T give "D T".
     */
    String validStartTime = "";
    String validEndTime   = "";
    /**
     * Integer.toHexString of the weekday picker's index plus one. Indices 1 to 7 give the single
     * characters "1" to "7", for example the seventh item gives "7".
     */
    String recycleFlag    = "";//每周启用日，十六进制

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_code_user;
    }

    @Override
    protected View getLoadingTargetView() {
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
    protected TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected void initView() {
        titleView.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // view_bar takes the status bar's height as a full-width spacer, so this must run after
        // view_bar has been injected.
        int height = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        view_bar.setLayoutParams(params);

        // Makes both the status bar and the toolbar transparent and asks for dark status-bar
        // icons.
        statusBar.addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();

        // The toolbar must be installed as the action bar first, or getSupportActionBar would not
        // return an action bar for it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    protected void readExtras(Bundle bundle) {
        // The extras must carry a Serializable under "LockInfo"; otherwise lockInfo is null and
        // submit fails later.
        this.bundle = bundle;
        lockInfo = (LockInfo) bundle.getSerializable("LockInfo");
    }

    @OnClick({R.id.btn_submit, R.id.ll_user_type, R.id.ll_user_identity, R.id.ll_register_type,
              R.id.ll_start_time, R.id.ll_end_time, R.id.ll_start_week, R.id.ll_end_day_time, R.id.ll_start_day_time})
    public void onClick(View view) {
        // All displayed values are read first; the text views, not the fields, hold the chosen
        // dates and times.
        if (view.getId() == R.id.btn_submit) {
            String identityText = tv_user_identity.getText().toString();
            String registerText = tv_register_type.getText().toString();
            String startText  = tv_start_time.getText().toString();
            String endText  = tv_end_time.getText().toString();
            String weekText     = tv_start_week.getText().toString();
            String dayStartText     = tv_start_day_time.getText().toString();
            String dayEndText     = tv_end_day_time.getText().toString();
            // Types 1 to 3 require identity and authentication method. Type 4, and an unpicked
            // type (-1), skip these checks.
            if (validType == 1 || validType == 2 || validType == 3) {
                if (TextUtils.isEmpty(identityText)) {
                    ToastUtils.showShortToast("");
                    return;
                }
                if (TextUtils.isEmpty(registerText)) {
                    ToastUtils.showShortToast("");
                    return;
                }

            }
            // Copies the date range so requestActivationCode can send it. Type 1 overwrites the
            // values below with date plus daily time.
            if (validType == 1 || validType == 2) {
                if (TextUtils.isEmpty(startText)) {
                    ToastUtils.showShortToast("请设置开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endText)) {
                    ToastUtils.showShortToast("请设置结束时间");
                    return;
                }
                validStartTime = startText;
                validEndTime = endText;

                if (validType == 1) {

                    if (TextUtils.isEmpty(weekText)) {
                        ToastUtils.showShortToast("请设置每周启用时间");
                        return;
                    }

                    if (TextUtils.isEmpty(dayStartText)) {
                        ToastUtils.showShortToast("请设置每天开始时间");
                        return;
                    }

                    if (TextUtils.isEmpty(dayEndText)) {
                        ToastUtils.showShortToast("请设置每天结束时间");
                        return;
                    }

                    validStartTime = startText + " " + dayStartText;
                    validEndTime = endText + " " + dayEndText;

                }
            }

            // Reached only after every check for the current type has passed; any missing value
            // returns early with a toast.
            requestActivationCode();

        } else if (view.getId() == R.id.ll_user_type) {//用户类别
            WheelDialogs.showSingleWheelDialog(this, new String[]{"", "", "", ""}, "", 5, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(AbstractWheel wheel, String item) {
                    tv_user_type.setText(item);
                    // Turns the zero-based wheel position into 1 to 4, then switches the visible
                    // sections to match.
                    validType = wheel.getCurrentItem() + 1;
                    setLayoutByType(validType);
                }
            });
        } else if (view.getId() == R.id.ll_user_identity) {//用户身份：1、租客；2、员工
            WheelDialogs.showSingleWheelDialog(this, new String[]{"", ""}, "", 5, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(AbstractWheel wheel, String item) {
                    // Picking an identity always shows the clear checkbox and relabels it for
                    // tenant (1) or employee (2).
                    cb_clear.setVisibility(View.VISIBLE);
                    tv_user_identity.setText(item);
                    userType = wheel.getCurrentItem() + 1;
                    if (userType == 1) {//用户身份：1、租客；2、员工
                        cb_clear.setText("清空当前时间前的所有 '租客' 权限");
                    } else {
                        cb_clear.setText("清空当前时间前的所有 '员工' 权限");
                    }
                }
            });
        } else if (view.getId() == R.id.ll_register_type) {//认证方式
            WheelDialogs.showSingleWheelDialog(this, new String[]{""}, "", 5, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(AbstractWheel wheel, String item) {
                    tv_register_type.setText(item);
                    // Stored without adding one, so the first item is sent as 0, which is still
                    // different from the unpicked -1.
                    loginType = wheel.getCurrentItem();
                }
            });
        } else if (view.getId() == R.id.ll_start_time) {//开始时间
            String maxDate = DateHelper.getMaxDate();

            // Opens at the current start date and passes mode 2 for type 1, otherwise 1. A picked
            // date is kept only if it is strictly before an existing end date; an equal or later
            // date is rejected with a toast and the old text stays.
            DatePickerUtils.showDateRangePickerWithType(this, tv_start_time.getText().toString(), maxDate, 1 == validType ? 2 : 1, false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String date) {
                    String endText = tv_end_time.getText().toString();
                    if (!TextUtils.isEmpty(endText)) {
                        if (DateFormats.parseToMillis(endText, DateFormats.dateFormat) > DateFormats.parseToMillis(date, DateFormats.dateFormat)) {
                            tv_start_time.setText(date);
                        } else {
                            ToastUtils.showShortToast("请选择小于结束的时间！");
                        }
                    } else {
                        tv_start_time.setText(date);
                    }
                }
            });

        } else if (view.getId() == R.id.ll_end_time) {//结束时间
            // End dates need a start first. The picker opens at the current end date, or at the
            // start date when no end is set.
            String startTime = tv_start_time.getText().toString();
            //判断
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShortToast("请先选择开始时间！");
                return;
            }

            String endTime   = tv_end_time.getText().toString();
            String endDate = TextUtils.isEmpty(endTime) ? startTime : endTime;
            String maxDate = DateHelper.getMaxDate();

            DatePickerUtils.showDateRangePickerWithType(this, endDate, maxDate, 1 == validType ? 2 : 1, false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String date) {
                    // Start is re-read when the date is picked, and end must be strictly later.
                    // Equal millis get their own message.
                    long startTime = DateFormats.parseToMillis(tv_start_time.getText().toString(), DateFormats.dateFormat);
                    long endTime = DateFormats.parseToMillis(date, DateFormats.dateFormat);
                    if (endTime < startTime) {
                        ToastUtils.showShortToast("请选择大于开始的时间！");
                    } else if (endTime == startTime) {
                        ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                    } else {
                        tv_end_time.setText(date);
                    }
                }
            });

        } else if (view.getId() == R.id.ll_start_week) {//每周启用日期
            WheelDialogs.showSingleWheelDialog(this, new String[]{"", "", "", "", "", "", ""}, "", 5, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(AbstractWheel wheel, String item) {
                    tv_start_week.setText(item);
                    // The weekday's hex flag is computed here; see recycleFlag for the mapping.
                    int index = wheel.getCurrentItem()+1;
                    recycleFlag = Integer.toHexString(index);

                }
            });

        } else if (view.getId() == R.id.ll_start_day_time) {//每天开始时间

            // Same rule as the start date but for the daily time: parsed with hourMinuteFormat,
            // and kept only if strictly before an existing daily end.
            DatePickerUtils.showDateRangePicker(this, "", "", false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String time) {
                    String dayEnd = tv_end_day_time.getText().toString();
                    if (!TextUtils.isEmpty(dayEnd)) {
                        if (DateFormats.parseToMillis(dayEnd, DateFormats.hourMinuteFormat) > DateFormats.parseToMillis(time, DateFormats.hourMinuteFormat)) {
                            tv_start_day_time.setText(time);
                        } else {
                            ToastUtils.showShortToast("请选择小于每天结束的时间！");
                        }
                    } else {
                        tv_start_day_time.setText(time);
                    }
                }
            });

        } else if (view.getId() == R.id.ll_end_day_time) {//每天结束时间
            // The daily end picker needs a daily start and opens at it. Its callback accepts only
            // a time strictly after that start.
            String dayStart = tv_start_day_time.getText().toString();
            if (TextUtils.isEmpty(dayStart)) {
                ToastUtils.showShortToast("请先选择每天开始时间！");
                return;
            }

            DatePickerUtils.showDateRangePicker(this, dayStart , "", false, new DatePickerUtils.OnDateSelectListener() {
                @Override
                public void onDateSelected(String time) {
                    long startTime = DateFormats.parseToMillis(tv_start_day_time.getText().toString(), DateFormats.hourMinuteFormat);
                    long endTime = DateFormats.parseToMillis(time, DateFormats.hourMinuteFormat);
                    if (endTime < startTime) {
                        ToastUtils.showShortToast("请选择大于开始的时间！");
                    } else if (endTime == startTime) {
                        ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                    } else {
                        tv_end_day_time.setText(time);
                    }

                }
            });

        }
    }

    /**
     * 根据类型设置各布局的显示
     *
     * @param type
     */
    private void setLayoutByType(int type) {
        // The submit button appears on the first type pick. The checkbox is shown here only if an
        // identity was already chosen, because the identity picker shows it otherwise.
        btn_submit.setVisibility(View.VISIBLE);

        if(userType != -1)
            cb_clear.setVisibility(View.VISIBLE);

        // Types 1 and 2 clear the date-range texts, so the range must be picked again after
        // switching to them; weekly and daily texts are kept. Type 3 hides the time sections but
        // keeps their text. Type 4 also hides the checkbox.
        switch (type) {
            case 1:
                ll_layout_all.setVisibility(View.VISIBLE);
                ll_layout_time.setVisibility(View.VISIBLE);
                ll_layout_week.setVisibility(View.VISIBLE);
                ll_layout_day.setVisibility(View.VISIBLE);

                tv_start_time.setText("");
                tv_end_time.setText("");

                break;
            case 2:

                ll_layout_all.setVisibility(View.VISIBLE);
                ll_layout_time.setVisibility(View.VISIBLE);
                ll_layout_week.setVisibility(View.GONE);
                ll_layout_day.setVisibility(View.GONE);

                tv_start_time.setText("");
                tv_end_time.setText("");

                break;
            case 3:
                ll_layout_all.setVisibility(View.VISIBLE);
                ll_layout_time.setVisibility(View.GONE);
                ll_layout_week.setVisibility(View.GONE);
                ll_layout_day.setVisibility(View.GONE);

                break;
            case 4:

                ll_layout_all.setVisibility(View.GONE);
                ll_layout_time.setVisibility(View.GONE);
                ll_layout_week.setVisibility(View.GONE);
                ll_layout_day.setVisibility(View.GONE);

                cb_clear.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * 请求激活码
     */
    private void requestActivationCode() {
        // The result dialog is prepared before the request but shown only in onSuccess. Its cancel
        // button is hidden, and OK dismisses it and finishes the activity.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("成功获取激活码");
        dialog.getBottomBar().getButtonCancel().setVisibility(View.GONE);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        Map<String, Object> data = new HashMap<>();
        // Unpicked ints become empty strings. recycleFlag is sent only for type 1, and the period
        // is empty for type 4.
        data.put("validType",validType == -1 ? "": validType);
        data.put("userType",userType == -1 ? "" : userType);
        data.put("loginType",loginType == -1 ? "" : loginType);
        data.put("recycleFlag",validType == 1 ? recycleFlag : "");//仅 validType 为 1 时传
        data.put("validPeriodStartTime",validType == 4 ? "" : validStartTime);
        data.put("validPeriodEndTime",validType == 4 ? "" : validEndTime);

        if (cb_clear.isChecked()) {
            // The checkbox state is sent as timeLose 1 when checked and 0 otherwise.
            data.put("timeLose", 1);
        } else {
            data.put("timeLose", 0);
        }

        // Outer envelope: a fixed command type, the lock's device id, and the data map nested as
        // one value.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "ACTIVE_CODE");
        params.put("deviceId", lockInfo.getDeviceId());
        params.put("data", data);
        ApiRequest apiRequest = new ApiRequest(context, Request.Method.POST, "https://device.vendor.example/dm/devices/smart-lock/ctrl", params, BaseAppCompatActivity.TAG_LOG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String response) {
                try {
                    // Reads the code from data.acticeCode in the response. If parsing fails, the
                    // stack trace is printed and the dialog still shows, without the code message.
                    final JSONObject result = new JSONObject(response);
                    String activeCode = result.getJSONObject("data").getString("acticeCode");
                    dialog.setMessage("请在门锁上使用该激活码\n"+activeCode+"\n(注:该激活码已保存在用户管理中)");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.show();
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the server's message is toasted and no dialog appears, so the form
                // stays open for another submit.
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onException(Exception exception) {
                ToastUtils.showShortToast("");
            }
        });
        // Dispatches the request; its outcome arrives only through the three callbacks above.
        apiRequest.send();
    }

}
