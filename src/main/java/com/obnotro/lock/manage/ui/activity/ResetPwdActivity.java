package com.obnotro.lock.manage.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.LoadingCircleDialog;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.common.util.ValidateUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {

    private static final String TAG4 = ResetPwdActivity.class.getSimpleName();


    @InjectView(R.id.ll_register)
    RelativeLayout ll_register;

    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.et_phone)
    EditText et_phone;

    @InjectView(R.id.tv_getValid)
    TextView tv_getValid;

    @InjectView(R.id.et_password_valid)
    EditText et_password_valid;

    @InjectView(R.id.et_password)
    EditText et_password;

    @InjectView(R.id.et_password_confirm)
    EditText et_password_confirm;

    @InjectView(R.id.btn_submit)
    Button btn_submit;
    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.btn_delete)
    ImageView btn_delete;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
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
    protected void initView() {
        if (LockApplication.getInstance().isLoggedIn()){
            tv_title.setText(getString(R.string.reset_pwd));
            et_phone.setText(LockApplication.getInstance().getUserInfo().getUserName());

        }else {
            tv_title.setText(getString(R.string.forget_pwd));

        }

        updateSubmitButton();
        // 绑定监听器
        bindListeners();

    }

    @OnClick({R.id.tv_getValid, R.id.btn_delete,R.id.btn_submit})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_getValid) {
            String phone = et_phone.getText().toString().trim();
            if (!ValidateUtils.checkAccount(et_phone, phone)) {
                return;
            }

            sendVerifyCode(phone);

        }else if (v.getId() ==R.id.btn_delete){
            et_phone.setText("");
            btn_delete.setVisibility(View.INVISIBLE);
        } else if(v.getId()==R.id.btn_submit){
            submit();
        }
    }

    private void submit() {
        // 验证输入
        String phone = et_phone.getText().toString();
        String password = et_password.getText().toString();
        String verifyCode = et_password_valid.getText().toString();
        if (!validateInputs(phone, password, verifyCode)) {
            return;
        }
        submitResetPassword(phone, password, verifyCode);
    }

    private boolean validateInputs(String phone, String password, String verifyCode) {
        if (!ValidateUtils.checkAccount(et_phone, phone)) {
            return false;
        }

        if (!ValidateUtils.checkPassword(et_password, phone, password)) {
            return false;
        }

        String password_confirm = et_password_confirm.getText().toString();
        if (password_confirm == null || !password.equals(password_confirm)) {
            ToastUtils.showShortToast("密码不一致请重新输入");
            return false;
        }

        if (!ValidateUtils.checkResetCode(et_password_valid, verifyCode)) {
            return false;
        }

        return true;
    }


    private void sendVerifyCode(String phone) {
        countDownTimer = new CountDownTimer(61 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tv_getValid.setText(l / 1000 + "s");
                tv_getValid.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_getValid.setText(R.string.get_verification_code);
                tv_getValid.setEnabled(true);
            }
        }.start();

        String result = KeyboardUtil.sign("mobile=" + phone + "&type=" + 3 + "&appsecret=" + "YOUR_APP_SECRET");

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", 3);
        params.put("sign", result);
        new ApiRequest(this, Request.Method.POST, "https://device.smartlock.example/sendVerifyCode", params, "recode", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String arrayJsonData, String ifo, String code) {

            }

            @Override
            public void onFailure(String arrayJsonData, String ifo) {
                ToastUtils.showShortToast(ifo);
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }

    private void updateSubmitButton() {
        if (TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_password_valid.getText())
                || TextUtils.isEmpty(et_password.getText()) || TextUtils.isEmpty(et_password_confirm.getText())) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }
    }

    CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return ll_register;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.
                LayoutParams.MATCH_PARENT, statusBarHeight);

        view_bar.setLayoutParams(layoutParams);

        statusBar.a(toolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent)
                .h(true)
                .c();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    public void bindListeners() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();

                if (TextUtils.isEmpty(et_phone.getText())) {
                    btn_delete.setVisibility(View.INVISIBLE);
                } else {
                    btn_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });

        et_password_valid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        et_password_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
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


    private void submitResetPassword(String phone, String password, String verifyCode) {
        LoadingCircleDialog dialog = new LoadingCircleDialog(this);
        dialog.setLoadingMessage("提交中...");
        dialog.setCanceledOnTouchOutside(false);
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyCode", verifyCode);
        params.put("pwd", password);

        new ApiRequest(this, Request.Method.POST, "https://device.smartlock.example/forgetPwd", params, TAG4, dialog, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String ifo, String arrayJsonData) {
                LogUtils.d(new Object[]{"lk","  arrayJsonData:"+arrayJsonData});
                SpUtils.getInstance().putString("changePassword","1");
                ToastUtils.showShortToast("修改成功");
                finish();
            }

            @Override
            public void onFailure(String arrayJsonData, String ifo) {
                ToastUtils.showShortToast(ifo);

            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");

            }
        }).send();
    }

}
