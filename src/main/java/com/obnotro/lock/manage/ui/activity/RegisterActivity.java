package com.obnotro.lock.manage.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.LoadingCircleDialog;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.common.util.ValidateUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
    private static final String TAG3=RegisterActivity.class.getSimpleName();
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
    @InjectView(R.id.btn_delete)
    ImageView btn_delete;
    CountDownTimer countDownTimer;
    @Override
    protected View getLoadingTargetView() {
        return ll_register;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    private boolean validateInput(String account, String password, String validCode) {
        if (!ValidateUtils.checkAccount(et_phone, account)) {
            return false;
        }
        if (!ValidateUtils.checkPassword(et_password, account, password)) {
            return false;
        }
        String passwordNew = et_password_confirm.getText().toString();
        if (passwordNew == null || !password.equals(passwordNew)) {
            ToastUtils.showShortToast("密码不一致请重新输入");
            return false;
        }
        if (!ValidateUtils.checkResetCode(et_password_valid, validCode)) {
            return false;
        }
        return true;
    }

    private void sendVerifyCode(String phone) {
        countDownTimer = new CountDownTimer(61 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getValid.setText(millisUntilFinished / 1000 + "s");
                tv_getValid.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_getValid.setText(R.string.get_verification_code);
                tv_getValid.setEnabled(true);
            }
        }.start();
        String str = "mobile=" + phone + "&type=1&appsecret=YOUR_APP_SECRET";
        String strResult = KeyboardUtil.sign(str);
        Map map = new HashMap();
        map.put("mobile", phone);
        map.put("type", 1);
        map.put("sign", strResult);
        new ApiRequest(this, 1, "https://device.lockservice.example/sendVerifyCode", map, "recode", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String method, String errorNo, String errorMsg) {
            }

            @Override
            public void onFailure(String method, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }


    private void submitRegister() {
        String account = et_phone.getText().toString();
        String password = et_password.getText().toString();
        String validCode = et_password_valid.getText().toString();
        if (!validateInput(account, password, validCode)) {
            return;
        }
        register(account, password, validCode);

    }


    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(et_password_valid.getText())
                && !TextUtils.isEmpty(et_password.getText()) && !TextUtils.isEmpty(et_password_confirm.getText())) {
            btn_submit.setEnabled(true);
        } else {
            btn_submit.setEnabled(false);
        }
    }

    @Override
    protected void initView() {
        updateSubmitButton();
        addTextWatchers();

    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @OnClick({R.id.btn_submit, R.id.tv_getValid,R.id.btn_delete})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            submitRegister();

        } else if (view.getId() == R.id.tv_getValid) {
            String phone = et_phone.getText().toString().trim();
            if(ValidateUtils.checkAccount(et_phone,phone)) {
                sendVerifyCode(phone);
            }
        }else if(view.getId()==R.id.btn_delete){
            et_phone.setText("");
            btn_delete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight =  ScreenUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        statusBar.a(toolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    public void addTextWatchers() {
        et_phone.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                updateSubmitButton();
                if (TextUtils.isEmpty(et_phone.getText())) {
                    btn_delete.setVisibility(View.INVISIBLE);
                } else {
                    btn_delete.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }


        });
        et_password.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }


        });

        et_password_valid.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }


        });
        et_password_confirm.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }

    private void register(String phone, String password, String validCode) {
        LoadingCircleDialog loadingDialog = new LoadingCircleDialog(this); // 创建Dialog
        loadingDialog.setLoadingMessage("注册中,请稍等...");
        loadingDialog.setCanceledOnTouchOutside(false);
        Map map = new HashMap();
        map.put("mobile", phone);
        map.put("verifyCode", validCode);
        map.put("pwd", password);
        map.put("userName", "");
        map.put("city", "");
        map.put("apartmentName", "");
        map.put("houseQuantity", "");
        new ApiRequest(this, 1, "https://device.lockservice.example/register", map, TAG3, loadingDialog, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String method, String errorNo, String errorMsg) {
                LogUtils.d("lk", "  arrayJsonData:" + errorMsg);
                ToastUtils.showShortToast("注册成功");
                finish();
            }

            @Override
            public void onFailure(String method, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void readExtras(Bundle bundle) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }
}
