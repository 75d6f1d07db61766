package com.obnotro.lock.manage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.common.util.ValidateUtils;
import com.common.dialog.LoadingCircleDialog;
import com.ixradex.auto.app.component.token.TextDecoder;
import com.ixradex.auto.app.component.token.TextEncoder;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.UserInfo;
import com.obnotro.lock.manage.util.BatteryLevelTable;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	public static final String TAG2 = LoginActivity.class.getSimpleName();
	@InjectView(R.id.view_bar)
	View view_bar;

	@InjectView(R.id.et_phone)
	EditText et_phone;
	@InjectView(R.id.et_password)
	EditText et_password;
	@InjectView(R.id.et_password_valid)
	EditText et_password_valid;
	@InjectView(R.id.tv_getValid)
	TextView tv_getValid;

	@InjectView(R.id.ll_recode)
	LinearLayout ll_recode;

	@InjectView(R.id.ll_pwd)
	LinearLayout ll_pwd;
	@InjectView(R.id.tv_forget_pwd)
	TextView tv_forget_pwd;


	@InjectView(R.id.btn_switch_login)
	Button btn_switch_login;
	@InjectView(R.id.btn_regishter)
	Button btn_regishter;
	@InjectView(R.id.btn_login)
	Button btn_login;

	@InjectView(R.id.btn_delete)
	ImageView btn_delete;
	CountDownTimer countDownTimer;


	private boolean passwordLoginMode = true;
	private int loginType = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void readExtras(Bundle savedInstanceState) {
	}

	@Override
	protected void onEvent(com.github.obsessive.library.event.Event event) {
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
	protected boolean isTransitionEnabled() {
		return false;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType netType) {
	}

	@Override
	protected void initView() {
		restoreSavedAccount();
		updateLoginButtonState();
		bindTextWatchers();
		tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navigateTo(ResetPwdActivity.class);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 261: request code used when opening the registration screen
		if (261 == requestCode && Activity.RESULT_OK == resultCode) {
			navigateTo(MainActivity.class);
		}
	}

	@Override
	protected void onNetworkDisconnected() {
	}

	@OnClick({R.id.btn_switch_login, R.id.btn_regishter, R.id.btn_delete, R.id.btn_login})
	public void onClick(View v) {
		if (v.getId() == R.id.btn_switch_login) {
			if (passwordLoginMode) {
				ll_recode.setVisibility(View.VISIBLE);
				ll_pwd.setVisibility(View.GONE);
				passwordLoginMode = false;
				loginType = 2;
				btn_switch_login.setText(getString(R.string.pwd_login));
				if (TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_password_valid.getText())) {
					btn_login.setEnabled(false);
				} else {
					btn_login.setEnabled(true);
				}
			} else {
				ll_recode.setVisibility(View.GONE);
				ll_pwd.setVisibility(View.VISIBLE);
				passwordLoginMode = true;
				loginType = 1;
				btn_switch_login.setText(getString(R.string.msg_login));
				updateLoginButtonState();
			}
		} else if (v.getId() == R.id.btn_regishter) {
			navigateForResult(RegisterActivity.class, 261);
		} else if (v.getId() == R.id.btn_delete) {
			et_phone.setText("");
			btn_delete.setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.btn_login) {
			attemptLogin();
		}
	}

	private void attemptLogin() {
		if (passwordLoginMode) { // account-and-password mode
			if (!checkPasswordLoginInput()) return;

			String password = "";
			login(password);
		} else { // verification code mode
			if (!checkVerifyCodeLoginInput()) return;

			String verifyCode = et_password_valid.getText().toString();
			login(verifyCode);
		}
	}
	/**
	 * 用户登陆
	 *
	 * @param verifyCode 验证码
	 */
	public void login(final String verifyCode) {

		LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(this);
		loadingCircleDialog.setLoadingMessage("正在登录...");
		loadingCircleDialog.setCanceledOnTouchOutside(false);

		final String phone = et_phone.getText().toString();
		final String password = et_password.getText().toString();

		Map<String, Object> params = new HashMap<>();
		params.put("userName", phone);
		params.put("loginType", loginType);
		params.put("userPwd", password);
		params.put("verifyCode", verifyCode);
		new ApiRequest(this, 1, "https://api.backend.example/auth/user/appLogin", params, "json", loadingCircleDialog, new ApiRequest.ResultCallback() {
			@Override
			public void onSuccess(String code, String message, String data) {
				String data2 = null;
				try {
					JSONObject jsonObject = new JSONObject(data);
					data2 = jsonObject.getJSONObject("data").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				saveUserInfo(data2);
				UserInfo userInfo = LockApplication.getInstance().getUserInfo();
				saveAccount(phone, password, userInfo.getAccessToken());
				navigateAndFinish(MainActivity.class);
				ToastUtils.showShortToast("登录成功");
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				ToastUtils.showShortToast(msg);
			}

			@Override
			public void onException(Exception e) {
				LogUtils.e("erre",e.toString());
				ToastUtils.showShortToast("网络异常");
			}
		}).send();
	}

	/**
	 * 保存用户信息
	 *
	 * @param userInfo 对应用户实体
	 */
	public void saveUserInfo(String userInfo) {
		SpUtils.getInstance().putString(BatteryLevelTable.USER_INFO_KEY, TextEncoder.encode(userInfo));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}


	public void sendPhoneValid(View view) {
		final String phone = et_phone.getText().toString().trim();
		boolean f = ValidateUtils.checkPhone(et_phone, phone);
		if (f) requestVerifyCode(phone);
	}

	private void requestVerifyCode(String phone) {
		countDownTimer = new CountDownTimer(61000, 1000) {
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

		};
		countDownTimer.start();

		String sign = KeyboardUtil.sign("mobile=" + phone + "&type=2&appsecret=YOUR_APP_SECRET");
		Map<String, Object> params = new HashMap<>();
		params.put("mobile", phone);
		params.put("type", 2);
		params.put("sign", sign);
		new ApiRequest(this, 1, "https://api.backend.example/sendVerifyCode", params, "recode", null, new ApiRequest.ResultCallback() {
			@Override
			public void onSuccess(String code, String message, String data) {

			}

			@Override
			public void onFailure(String code, String msg) {
				ToastUtils.showShortToast(msg);
			}

			@Override
			public void onException(Exception e) {
				ToastUtils.showShortToast("网络异常");
			}
		}).send();
	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,statusBarHeight);
		view_bar.setLayoutParams(params);

		statusBar.a(toolbar, R.color.transparent, R.color.transparent)
				.k(R.color.transparent)
				.h(true)
				.c();
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
	}

	private boolean checkPasswordLoginInput() {
		String phone = et_phone.getText().toString();
		String password = et_password.getText().toString();
		if (!ValidateUtils.checkAccount(et_phone, phone)) {
			return false;
		}
		if (!ValidateUtils.checkPassword(et_password, phone, password)) {
			return false;
		}
		return true;
	}

	private boolean checkVerifyCodeLoginInput() {
		String phone = et_phone.getText().toString();
		String verifyCode = et_password_valid.getText().toString();
		if (!ValidateUtils.checkPhone(et_phone, phone)) {
			return false;
		}
		if (!ValidateUtils.checkResetCode(et_password_valid, verifyCode)) {
			return false;
		}
		return true;
	}

	public void restoreSavedAccount() {
		SpUtils instance = SpUtils.getInstance();
		String account = instance.getString(BatteryLevelTable.ACCOUNT_KEY);
		et_password.setText(instance.getString("password"));
		if (account != null && !account.equals("")) {
			et_phone.setText(TextDecoder.decode(account));
		}
		if (TextUtils.isEmpty(et_phone.getText())) {
			btn_delete.setVisibility(View.INVISIBLE);
		} else {
			btn_delete.setVisibility(View.VISIBLE);
		}
	}

	private void updateLoginButtonState() {
		if (!TextUtils.isEmpty(et_phone.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString())) {
			btn_login.setEnabled(true);
		} else {
			btn_login.setEnabled(false);
		}
	}

	public void bindTextWatchers() {
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (passwordLoginMode) { // account-and-password mode
					if (TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_password.getText())) {
						btn_login.setEnabled(false);
					} else {
						btn_login.setEnabled(true);
					}
				} else { // verification code mode
					if (TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_password_valid.getText())) {
						btn_login.setEnabled(false);
					} else {
						btn_login.setEnabled(true);
					}
				}
				if (TextUtils.isEmpty(et_phone.getText())) {
					btn_delete.setVisibility(View.INVISIBLE);
				} else {
					btn_delete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
		});
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				updateLoginButtonState();
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				String stringPhone = charSequence.toString();
				if (stringPhone.contains(" ")) {
					ToastUtils.showShortToast("密码不能为空格");
					String stringPhoneSpace = et_password.getText().toString().replace(" ", "");
					et_password.setText(stringPhoneSpace);
					et_password.setSelection(stringPhoneSpace.length());
				}
			}
		});
		et_password_valid.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_password_valid.getText())) {
					btn_login.setEnabled(false);
				} else {
					btn_login.setEnabled(true);
				}
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
		});
	}

	public void saveAccount(String account, String password, String accessToken) {
		SpUtils spUtils = SpUtils.getInstance();
		spUtils.putString(BatteryLevelTable.ACCOUNT_KEY, TextEncoder.encode(account));
		spUtils.putString("accessToken", accessToken);
	}
}
