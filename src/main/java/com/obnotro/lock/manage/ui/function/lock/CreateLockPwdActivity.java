package com.obnotro.lock.manage.ui.function.lock;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.common.util.DateFormats;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.common.dialog.LoadingCircleDialog;
import com.common.widget.dialog.datePicker.DatePickerUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.lock.temp.TempLockDetailActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class CreateLockPwdActivity extends BaseActivity implements View.OnClickListener {
    // 永久密码
    public static final String VALID_TYPE_NORMAL = "VALIDTYPE_NORMAL";
    // 时效密码
    public static final String VALID_TYPE_VALID_PERIOD = "VALIDTYPE_VALID_PERIOD";

    // 永久用户
    public static final int MODE_PERMANENT = 0;
    // 时效用户
    public static final int MODE_VALID_PERIOD = 1;

    // 永久用户
    public static final int TAB_PERMANENT = 0;
    // 时效用户
    public static final int TAB_VALID_PERIOD = 1;
    public static final int TAB_TEMP = 2;

    String validType;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.iv_randow)
    ImageView iv_randow;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_admin_title)
    TextView tv_admin_title;
    @InjectView(R.id.tv_temp_explain)
    TextView tv_temp_explain;
    @InjectView(R.id.et_setting_pwd)
    EditText et_setting_pwd;
    @InjectView(R.id.tv_end_time)
    TextView tv_end_time;
    @InjectView(R.id.tv_start_time)
    TextView tv_start_time;
    @InjectView(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @InjectView(R.id.ll_end_time)
    LinearLayout ll_end_time;
    @InjectView(R.id.ll_pwd_type)
    LinearLayout ll_pwd_type;
    @InjectView(R.id.et_count)
    EditText et_count;
    @InjectView(R.id.btn_setting)
    Button btn_setting;
    @InjectView(R.id.tab_pwd)
    TabLayout tab_pwd;

    private int pwdMode;
    private LockInfo lockInfo;
    private Bundle bundle;
    int lockType;
    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void readExtras(Bundle bundle) {
        this.bundle = bundle;
        this.lockType = bundle.getInt("type");//0:普通钥匙;1:临时钥匙
        this.lockInfo = (LockInfo) bundle.getSerializable("LockInfo");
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
    protected int getLayoutId() {
        return R.layout.activity_create_lock_key;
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
    protected void initView() {

        if (lockType != 1) {
            //普通密码
            pwdMode=TAB_PERMANENT;
            tab_pwd.addTab(tab_pwd.newTab().setText("永久用户"));
            tab_pwd.addTab(tab_pwd.newTab().setText("时效用户"));
            tv_title.setText("在线租客用户");
        } else {
            //临时密码
            pwdMode=TAB_TEMP;
            tv_title.setText("临时密码");
            tab_pwd.setVisibility(View.GONE);
            tab_pwd.addTab(tab_pwd.newTab().setText("临时密码"));
        }
        updatePwdTypeView(pwdMode);

        KeyboardUtil.adjustTabIndicator(this, tab_pwd, 20f);
        tab_pwd.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                updatePwdTypeView(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        updateSubmitButtonState();
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        iv_randow.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_start_time: {
                String date = com.common.lib.util.date.DateUtils.currentDate();
                DatePickerUtils.showDateRangePickerWithType(this, tv_start_time.getText().toString()
                        , date, 0, false, new DatePickerUtils.OnDateSelectListener() {
                            @Override
                            public void onDateSelected(String dateString) {
                                String tv_end_timeStr = tv_end_time.getText().toString();
                                if (!TextUtils.isEmpty(tv_end_timeStr)) {
                                    long endTime = DateFormats.parseToMillis(tv_end_timeStr, DateFormats.dateMinuteFormat);
                                    long startTime = DateFormats.parseToMillis(dateString, DateFormats.dateMinuteFormat);
                                    if (endTime <= startTime) {
                                        ToastUtils.showShortToast("请选择小于结束的时间！");
                                    } else {
                                        tv_start_time.setText(dateString);
                                    }
                                } else {
                                    tv_start_time.setText(dateString);
                                }

                            }
                        });
                break;
            }
            case R.id.ll_end_time: {
                String startTime = tv_start_time.getText().toString();
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showShortToast("请先选择开始时间！");
                    return;
                }
                String endTime = tv_end_time.getText().toString();
                String selDate = TextUtils.isEmpty(endTime) ? startTime : endTime;
                DatePickerUtils.showDateRangePickerWithType(this, selDate
                        , com.common.lib.util.date.DateUtils.currentDate(), 0, false, new DatePickerUtils.OnDateSelectListener() {
                            @Override
                            public void onDateSelected(String dateString) {
                                long endTime = DateFormats.parseToMillis(tv_start_time.getText().toString(), DateFormats.dateMinuteFormat);
                                long startTime = DateFormats.parseToMillis(dateString, DateFormats.dateMinuteFormat);
                                if (startTime < endTime) {
                                    ToastUtils.showShortToast("请选择大于开始的时间！");
                                    return;
                                } else if (startTime == endTime) {
                                    ToastUtils.showShortToast("请勿选择与开始相同的时间！");
                                    return;
                                }

                                tv_end_time.setText(dateString);
                            }
                        });
                break;
            }
            case R.id.btn_setting: {


                if (lockType == 1) {
                    //临时密码 打开临时钥匙详情
                    String pwd = et_setting_pwd.getText().toString().trim();
                    bundle.putString("pwd",pwd);
                    navigateTo(TempLockDetailActivity.class, bundle);
                } else {
                    //普通密码 提交到服务器
                    submitPassword();
                }

                break;
            }

            case R.id.iv_randow: {
                String pwd = KeyboardUtil.generateRandomPassword();
                et_setting_pwd.setText(pwd);
                break;
            }


        }
    }

    private void updatePwdTypeView(int position) {
        String pwd = et_setting_pwd.getText().toString().trim();
        if (position == 0) {
            //永久用户
            pwdMode = MODE_PERMANENT;
            validType = VALID_TYPE_NORMAL;
            tv_admin_title.setVisibility(View.INVISIBLE);
            tv_temp_explain.setVisibility(View.GONE);
            iv_randow.setVisibility(View.VISIBLE);
            ll_pwd_type.setVisibility(View.GONE);
            et_setting_pwd.setText("");
            et_setting_pwd.setHint(R.string.activity_open_lock_pass_hint);
            et_setting_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        }
        else if(position==1) {
            //时效用户
            pwdMode = MODE_VALID_PERIOD;
            validType = VALID_TYPE_VALID_PERIOD;
            iv_randow.setVisibility(View.VISIBLE);
            ll_pwd_type.setVisibility(View.VISIBLE);
            tv_admin_title.setVisibility(View.INVISIBLE);
            tv_temp_explain.setVisibility(View.GONE);
            findViewById(R.id.ll_time_container).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_count_container).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pwd)) {
                if (pwd.length() > 8) {
                    et_setting_pwd.setText("");
                }
            }

            et_setting_pwd.setHint(R.string.activity_open_lock_pass_hint);
            et_setting_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }else if (position == 2) {
            //临时密码 显示说明文字
            tv_admin_title.setVisibility(View.VISIBLE);
            tv_temp_explain.setVisibility(View.VISIBLE);
            iv_randow.setVisibility(View.GONE);
            ll_pwd_type.setVisibility(View.GONE);
            findViewById(R.id.ll_time_container).setVisibility(View.GONE);
            findViewById(R.id.ll_count_container).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pwd)) {
                if (pwd.length() > 8) {
                    et_setting_pwd.setText("");
                }
            }

            et_setting_pwd.setHint(R.string.activity_open_lock_pass_hint);
            et_setting_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
    }


    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    public void onSubmit(View v) {

    }

    /**
     * 提交密码
     */
    public void submitPassword() {
        String pwd = et_setting_pwd.getText().toString();
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtils.showToast(R.string.activity_open_lock_pass_hint);
            return;
        }

        LoadingCircleDialog dialog = new LoadingCircleDialog(this);
        dialog.setLoadingMessage("正在设置密码");
        dialog.setCanceledOnTouchOutside(false);


        Map<String, Object> data = new HashMap<>();
        data.put("userType", "PASSWORD");
        data.put("validType", validType);
        data.put("userData", pwd);

        if (pwdMode == MODE_PERMANENT) {
            //永久用户
            data.put("validPeriodStartTime", "");
            data.put("validPeriodEndTime", "");
        } else if (pwdMode == MODE_VALID_PERIOD) {
            //时效用户
            String startTime = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShortToast("请设置开始时间");
                return;
            }

            String endTime = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(endTime)) {
                ToastUtils.showShortToast("请设置结束时间");
                return;
            }
            data.put("validPeriodStartTime", startTime + ":" + "00");
            data.put("validPeriodEndTime", endTime + ":" + "00");
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", "USER_ADD");
        map.put("deviceId", lockInfo.getDeviceId());
        map.put("data", data);

        // 1 = POST
        ApiRequest request = new ApiRequest(this, 1,
                "https://device.vendor.example/dm/devices/door-lock/ctrl",
                map,
                "json",
                dialog,
                new ApiRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String result, String userId, String message) {
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceName", lockInfo.getName());
                        bundle.putString("pwd", et_setting_pwd.getText().toString());
                        bundle.putString("startTime", tv_start_time.getText().toString());
                        bundle.putString("endTime", tv_end_time.getText().toString());
                        bundle.putString("count", et_count.getText().toString());
                        bundle.putInt("type", pwdMode);
                        navigateTo(LockPwdDetailActivity.class, bundle);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    public void onException(Exception e) {
                        LogUtils.e(new Object[]{"erre", e.toString()});
                        ToastUtils.showShortToast("网络异常");
                    }
                });
        request.send();
    }

    /**
     * 更新提交按钮 根据输入控制按钮是否可点击状态
     */
    public void updateSubmitButtonState() {
        if (TextUtils.isEmpty(et_setting_pwd.getText())) {
            btn_setting.setEnabled(false);
        } else {
            btn_setting.setEnabled(true);
        }
        //输入变化时根据密码长度启用设置按钮
        et_setting_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = CreateLockPwdActivity.this.et_setting_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    btn_setting.setEnabled(false);
                } else {
                    if(pwd.length() < 6){
                        btn_setting.setEnabled(false);
                    } else {
                        btn_setting.setEnabled(true);
                    }
                }

            }
        });
    }
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(-1, statusBarHeight);
        view_bar.setLayoutParams(parms);

        statusBar.a(toolbar,
                R.color.transparent,
                R.color.transparent)
                .g(R.color.transparent)
                .h(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

}
