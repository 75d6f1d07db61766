/*
 * Offers three ways to share the lock passed in as LockInfo. For the one-time and time-limited
 * rows, onClick looks up a saved administrator password keyed by the MD5 of the lock's serial
 * number; if none is saved, a dialog sends the user to CheckBlePwdActivity to verify it. With a
 * saved password, the one-time row calls requestShareKey, whose server reply yields the qrCodeSn
 * shown by ShareDifferentTypeKeyActivity, and the time-limited row opens ShareTimeKeyActivity. The
 * temporary row opens TempLockActivity without any password check.
 */
package com.obnotro.lock.manage.ui.function.lock.share;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.dialog.CommonDialog;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.lock.CheckBlePwdActivity;
import com.obnotro.lock.manage.ui.function.lock.temp.TempLockActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享钥匙
 */
public class ShareLockKeyActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.rl_only_lock)
    RelativeLayout rl_only_lock;
    @InjectView(R.id.rl_time_lock)
    RelativeLayout rl_time_lock;
    @InjectView(R.id.rl_temp_lock)
    RelativeLayout rl_temp_lock;

    /**
     * Set in readExtras from the LockInfo extra; every click branch and requestShareKey read it.
     */
    private LockInfo lockInfo;

    @OnClick({R.id.rl_only_lock, R.id.rl_time_lock, R.id.rl_temp_lock})
    public void onClick(View view) {

        if (view.getId() == R.id.rl_only_lock) {
            // Saved values are keyed by the MD5 hex string of the serial, so each lock has its own
            // stored password.
            String pwd = SpUtils.getInstance().getString(EncryptUtils.encryptMD5ToString(lockInfo.getSerialNumber()));
            // TextUtils.isEmpty treats a missing value and an empty one the same, both leading to
            // the verification dialog.
            if (TextUtils.isEmpty(pwd)) {
                final CommonDialog dialog = new CommonDialog(this);
                dialog.adjustTitleBarHeight();
                dialog.setMessage("为了分享钥匙的安全性,需验证管理员密码!");
                // Confirming passes the same LockInfo to CheckBlePwdActivity and closes the
                // dialog; this branch itself shares nothing.
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("LockInfo", lockInfo);
                        navigateTo(CheckBlePwdActivity.class, bundle);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                requestShareKey(pwd);
            }


        } else if (view.getId() == R.id.rl_time_lock) {
            // Same check as the one-time row, but a saved password only leads to
            // ShareTimeKeyActivity, which receives the LockInfo and not the password.
            String pwd = SpUtils.getInstance().getString(EncryptUtils.encryptMD5ToString(lockInfo.getSerialNumber()));
            if (TextUtils.isEmpty(pwd)) {
                final CommonDialog dialog = new CommonDialog(this);
                dialog.adjustTitleBarHeight();
                dialog.setMessage("为了分享钥匙的安全性,需验证管理员密码!");
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("LockInfo", lockInfo);
                        navigateTo(CheckBlePwdActivity.class, bundle);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("LockInfo", lockInfo);
                navigateTo(ShareTimeKeyActivity.class, bundle);
            }
        } else if (view.getId() == R.id.rl_temp_lock) {
            // The temporary row skips the password lookup and goes straight on with the LockInfo.
            Bundle bundle = new Bundle();
            bundle.putSerializable("LockInfo", lockInfo);
            navigateTo(TempLockActivity.class, bundle);
        }
    }

    /**
     * 申请分享钥匙
     */
    public void requestShareKey(String pwd) {
        String deviceSn = lockInfo.getSerialNumber();
        Map<String, Object> valuePairs = new HashMap<>();
        valuePairs.put("fromUserId", LockApplication.getInstance().getUserInfo().getUserId());
        valuePairs.put("fromUserName", LockApplication.getInstance().getUserInfo().getUserName());
        valuePairs.put("authInfo", pwd);
        valuePairs.put("deviceSn", deviceSn);
        valuePairs.put("validityPeriodType", 1);

        // On failure the server's message is toasted, and any exception shows a generic network
        // error; neither case opens the QR screen.
        new ApiRequest(context, 1, "https://device.lockmaker.example/saveShareKey", valuePairs, "json", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                // If the result is not JSON or lacks qrCodeSn, the exception is only printed and
                // the QR screen still opens with qrCodeSn left as an empty string.
                String qrCodeSn = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    qrCodeSn = jsonObject.getString("qrCodeSn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only type, deviceName and qrCodeSn are passed, so the QR screen's pwd, times and
                // count stay null.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("deviceName", lockInfo.getName());
                bundle.putString("qrCodeSn", qrCodeSn);
                navigateTo(ShareDifferentTypeKeyActivity.class, bundle);
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }

    /**
     * Home-as-up behaves like back, and the event is still passed to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same spacer sizing as the QR screen, but with a transparent status bar and toolbar;
     * setSupportActionBar comes first so getSupportActionBar returns this toolbar for the settings
     * below.
     */
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        statusBar.addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_key;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    /**
     * Only LockInfo is read, and the cast requires that the caller put a LockInfo under this key.
     */
    @Override
    protected void readExtras(Bundle bundle) {
        lockInfo = (LockInfo) bundle.getSerializable("LockInfo");
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisconnected() {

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
    protected void onEvent(Event event) {

    }


}
