package com.obnotro.lock.manage.ui.function.lock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.util.JsonUtils;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.PwdManageInfo;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LockAddAdminActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.btn_get_pwd)
    Button btn_get_pwd;
    @InjectView(R.id.et_password)
    EditText et_password;
    @InjectView(R.id.et_password_second)
    EditText et_password_second;
    @InjectView(R.id.ll_layout_set_admin)
    LinearLayout ll_layout_set_admin;
    @InjectView(R.id.ll_layout_get_admin)
    LinearLayout ll_layout_get_admin;
    @InjectView(R.id.tv_admin)
    TextView tv_admin;

    private Bundle bundle;
    private LockInfo lockInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_add_admin;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected TransitionMode getTransitionMode() {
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

    @OnClick(R.id.btn_get_pwd)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_pwd) {
            String first = et_password.getText().toString().trim();
            String second = et_password_second.getText().toString().trim();
            if (first.equals(second)) {
                addAdmin(first);
            } else {
                ToastUtils.showShortToast("密码不一致，请重新输入");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int mStatusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mStatusBarHeight);
        view_bar.setLayoutParams(linearParams);

        statusBar.a(toolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent)
                .h(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    protected void readExtras(Bundle arguments) {
        bundle = arguments;
        lockInfo = (LockInfo) bundle.getSerializable("LockInfo");
    }

    private void addAdmin(final String pwd) {
        Map<String, String> data = new HashMap<>();
        data.put("userType", "PASSWORD");
        data.put("validType", "VALIDTYPE_NORMAL");
        data.put("validPeriodStartTime", "");
        data.put("validPeriodEndTime", "");
        data.put("userData", pwd);

        Map<String, Object> params = new HashMap<>();
        params.put("type", "ADMIN_ADD");
        params.put("deviceId", lockInfo.getDeviceId());
        params.put("data", data);
        ApiRequest apiRequest = new ApiRequest(context,
                1,
                "https://device.lockvendor.example/dm/devices/smart-lock/ctrl",
                params,
                BaseAppCompatActivity.TAG_LOG,
                null,
                new ApiRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String resCode, String resMsg, String message) {
                        ToastUtils.showShortToast("添加成功");
                        ll_layout_get_admin.setVisibility(View.VISIBLE);
                        tv_admin.setText(pwd);
                        ll_layout_set_admin.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String resCode, String resMsg) {
                        ToastUtils.showShortToast(resMsg);
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtils.showShortToast("网络异常");
                    }
                });
        apiRequest.send();
    }


    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void initView() {
        titleView.setText("添加管理员");
        loadAdminToken();
        initPasswordWatchers();
    }

    public void loadAdminToken() {
        String url = "https://device.lockvendor.example/dm/devices/smart-lock/token/admin" + "?deviceId="
                + lockInfo.getDeviceId();
        ApiRequest apiRequest = new ApiRequest(
                context,
                0,
                url,
                null,
                BaseAppCompatActivity.TAG_LOG,
                null,
                new ApiRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String message) {
                        PwdManageInfo data = null;
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String json = jsonObject1.toString();
                            data = JsonUtils.fromJson(json, PwdManageInfo.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (data != null) {
                            ll_layout_get_admin.setVisibility(View.VISIBLE);
                            String tokenData = data.getTokenData();
                            if (TextUtils.isEmpty(tokenData) || "null".equals(tokenData)) {
                                tv_admin.setText("已在门锁设置\n(注：门锁设置的管理员密码无法获取)");
                            } else {
                                tv_admin.setText(tokenData);
                            }

                        } else {
                            ll_layout_set_admin.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String resCode, String resMsg) {
                        ToastUtils.showShortToast(resMsg);
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtils.showShortToast("网络异常");
                    }
                }
        );
        // drop any pending request for the same URL before sending a new one
        apiRequest.cancel(url);
        apiRequest.send();
    }

    public void initPasswordWatchers() {
        if (et_password.getText().length() >= 6 && et_password_second.getText().length() >= 6) {
            btn_get_pwd.setEnabled(true);
        } else {
            btn_get_pwd.setEnabled(false);
        }
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (et_password.getText().length() >= 6 && et_password_second.getText().length() >= 6) {
                    btn_get_pwd.setEnabled(true);
                } else {
                    btn_get_pwd.setEnabled(false);
                }
            }
        });

        et_password_second.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_password.getText().length() >= 6 && et_password_second.getText().length() >= 6) {
                    btn_get_pwd.setEnabled(true);
                } else {
                    btn_get_pwd.setEnabled(false);
                }

            }
        });
    }

}
