/*
 * Runs the screen that redeems a shared lock key and applies it over Bluetooth through LockOpener.
 * readExtras supplies either a ready KeyItem or a scanned QR serial. initView shows that key at
 * once, or first fetches it from the receiveKey endpoint. Both paths end in startUnlock, which
 * picks unlockOnce for type 1 keys and shareWithTimeRange for type 2. The lock callbacks drive the
 * OpenLockView animation and the tv_msg text, and report the new key status through
 * updateKeyStatus. The screen then either moves on to ShareSettingKeyActivity or closes after a
 * two-second timer. busyFlag is the shared gate that stops a tap from starting a second operation.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.common.util.DateFormats;
import com.common.util.JsonUtils;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.me.AllKeyActivity;
import com.obnotro.lock.manage.ui.function.me.bean.KeyItem;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.OpenLockView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareOpenLockActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.olv_anim)
    OpenLockView olv_anim;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_room_name)
    TextView tv_room_name;
    @InjectView(R.id.tv_lock_time)
    TextView tv_lock_time;

    /**
     * Serial cut from the scan result; it is only used when no KeyItem came in the extras and the
     * key must be fetched.
     */
    private String qrCodeSn;
    /**
     * Key being redeemed, taken from the bundle or from the receiveKey response. Its validStatus
     * is changed locally after lock operations, so later taps see the new state.
     */
    private KeyItem keyItem;

    private int busyFlag = 0;  //0表示空闲可以操作  1表示忙状态
    private int jumpFlag = 0;  //为0时计时结束后跳转到钥匙列表
    /**
     * Assigned only by startAutoCloseTimer and kept so that onDestroy can cancel a pending close.
     */
    CountDownTimer countDownTimer;

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_open_lock;
    }

    @Override
    protected void initView() {
        tv_title.setText("您的钥匙");
        tv_lock_time.setVisibility(View.VISIBLE);
        // Marks the screen busy before choosing a path, so taps are ignored while a key is
        // fetched. The local-key branch frees it again just before its simulated click.
        busyFlag = 1;
        if (null != keyItem) {
            String deviceName = keyItem.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                tv_room_name.setText(deviceName);
            }
            String effectiveStartDate = keyItem.getEffectiveStartDate();
            String effectiveEndDate = keyItem.getEffectiveEndDate();
            int validityPeriodType = keyItem.getValidityPeriodType();
            // Type 1 is the one-use key: its count line is filled but hidden. Type 2 shows the
            // validity window only when both dates are non-empty. Any other type keeps the default
            // title.
            if (1 == validityPeriodType) {
                tv_title.setText("一次性钥匙");
                tv_lock_time.setVisibility(View.INVISIBLE);
                tv_lock_time.setText(String.format("有效次数：%s次", "1"));
            } else if (2 == validityPeriodType) {
                tv_title.setText("时效钥匙");
                if (!TextUtils.isEmpty(effectiveStartDate) && !TextUtils.isEmpty(effectiveEndDate)) {
                    tv_lock_time.setText(String.format("%s至%s", effectiveStartDate, effectiveEndDate));
                }
            }
            busyFlag = 0;
            onClick(olv_anim);      //与点击相同：按钥匙状态开锁或提示
        } else {
            // With no key in the extras, fetchKey loads it and calls startUnlock itself, without
            // the validStatus check that onClick applies.
            fetchKey();
        }

    }

    @OnClick({R.id.olv_anim})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.olv_anim:
                if (busyFlag == 0) {    //空闲状态时才接受用户的点击事件
                    if (null != keyItem) {
                        // 0 means unused. 1 and 2 are the values written after a one-time unlock
                        // and after a time range is set, so a used key only gets a toast. Any
                        // other value does nothing.
                        int validStatus = keyItem.getValidStatus();
                        if (validStatus == 0) {
                            // Busy is set before starting, so a second tap during the Bluetooth
                            // exchange is dropped; the lock callbacks clear it.
                            busyFlag = 1;
                            startUnlock();
                        } else if (1 == validStatus) {
                            ToastUtils.showShortToast("此次分享已失效");
                        } else if (2 == validStatus) {
                            ToastUtils.showShortToast("不可重复设置");
                        }
                    } else {
                        ToastUtils.showShortToast("未领取钥匙信息！");
                    }
                }
                break;
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        // Sizes the placeholder view to the status bar height, so the content starts below the
        // bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }

    /**
     * 领取钥匙
     */
    private void fetchKey() {
        Map<String, Object> params = new HashMap<>();
        // Sends the scanned serial with the logged-in user's id; the reply carries the key as a
        // JSON string under data.
        params.put("qrCodeSn", qrCodeSn);
        params.put("userId", LockApplication.getInstance().getUserInfo().getUserId());

        new ApiRequest(context, Request.Method.POST, "https://device.lock.example/receiveKey", params,
                BaseAppCompatActivity.TAG_LOG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String response) {
                String data = "";
                try {
                    JSONObject json = new JSONObject(response);
                    data = json.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The parsed key replaces the field, so later clicks and status updates use the
                // server's copy.
                keyItem = JsonUtils.fromJson(data, KeyItem.class);
                String deviceName = keyItem.getDeviceName();
                if (!TextUtils.isEmpty(deviceName)) {
                    tv_room_name.setText(deviceName);
                }
                String effectiveStartDate = keyItem.getEffectiveStartDate();
                String effectiveEndDate = keyItem.getEffectiveEndDate();

                int validityPeriodType = keyItem.getValidityPeriodType();
                if (1 == validityPeriodType) {
                    tv_title.setText("一次性钥匙");
                    tv_lock_time.setVisibility(View.INVISIBLE);
                    tv_lock_time.setText(String.format("有效次数：%s次", "1"));
                } else if (2 == validityPeriodType) {
                    tv_title.setText("时效钥匙");
                    if (!TextUtils.isEmpty(effectiveStartDate) && !TextUtils.isEmpty(effectiveEndDate)) {
                        // Unlike initView, this path puts a label and a line break before the date
                        // range.
                        tv_lock_time.setText(String.format("有效时间：\n%s至%s", effectiveStartDate, effectiveEndDate));
                    }
                }
                startUnlock();
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // A rejected claim closes the screen and shows the server's message.
                finish();
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            public void onException(Exception e) {
                // A network error leaves the screen open with busyFlag still 1, so taps on the
                // animation stay ignored.
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }

    private void startAutoCloseTimer() {
        // Fires once after 2000 ms. The 1000 ms tick interval has no effect because onTick is
        // empty.
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                olv_anim.showStarsOnly();      //动画复位
                // jumpFlag comes from the isJump extra, and Bundle.getInt gives 0 when that extra
                // is absent. By default the user therefore lands on the key list; any non-zero
                // value only closes this screen.
                if (jumpFlag == 0) {
                    navigateAndFinish(AllKeyActivity.class);
                }
                finish();
            }
        }.start();
    }

    /**
     * 更新钥匙状态
     */
    private void updateKeyStatus(int status) {
        Map<String, Object> params = new HashMap<>();
        // Uses the key's own serial rather than qrCodeSn, so this also works when the key came
        // through the extras.
        params.put("qrCodeSn", keyItem.getQrCodeSn());
        params.put("validStatus", status);

        new ApiRequest(context, Request.Method.POST, "https://device.lock.example/updateKeyStatus", params,
                BaseAppCompatActivity.TAG_LOG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String response) {
                // Success only sets RESULT_OK for the caller. On failure a toast appears, and the
                // local validStatus already set by the caller is left unchanged.
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }

    /**
     * 按钥匙类型开锁或设置时效
     */
    private void startUnlock() {
        olv_anim.showLocked();      //动画开始
        tv_msg.setText("正在连接设备");
        // A type other than 1 or 2 leaves the locked animation and the connecting message in
        // place.
        int validityPeriodType = keyItem.getValidityPeriodType();
        if (1 == validityPeriodType) {
            unlockOnce();
        } else if (2 == validityPeriodType) {
            shareWithTimeRange();
        }
    }

    /**
     * 一次性开锁
     */
    private void unlockOnce() {
        // Mode 1 with the key's device serial and auth info; no time-range map is passed for a
        // one-time open.
        LockOpener.openLockWithKey(this, keyItem.getDeviceSn(), 1, false, null, null, keyItem.getAuthInfo(), new LockOpener.LockCallback() {
            @Override
            public void onResult(int status, String msg) {
                // Every result marks the key used, both on the server and locally, so a later tap
                // only shows the expired toast. Status 2 reports the lock opening. Status 0
                // reports disconnection and relocking, which frees the screen and starts the close
                // timer.
                updateKeyStatus(1);
                keyItem.setValidStatus(1);
                if (0 == status) {
                    tv_msg.setText("设备已断开\n已关锁");
                    busyFlag = 0;
                    startAutoCloseTimer();
                } else if (2 == status) {
                    olv_anim.startOpenAnim();
                    tv_msg.setText("设备已连接\n开锁中");
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // An error does not consume the key, so the user can tap to retry.
                busyFlag = 0;
                olv_anim.showStarsOnly();      //动画回归原位
                tv_msg.setText("点击连接设备\n开锁失败");
            }
        });
    }

    /**
     * 分享时效
     */
    private void shareWithTimeRange() {
        String effectiveStartDate = keyItem.getEffectiveStartDate();
        // Re-formats each date from dateMinuteFormat to compactDateTimeFormat. A missing or
        // unparsable date yields null and then an empty string.
        Date start = DateFormats.parseOrDefault(DateFormats.dateMinuteFormat, effectiveStartDate, null);
        String startTime = DateFormats.formatOrDefault(DateFormats.compactDateTimeFormat, start, "");

        String effectiveEndDate = keyItem.getEffectiveEndDate();
        Date end = DateFormats.parseOrDefault(DateFormats.dateMinuteFormat, effectiveEndDate, null);
        String endTime = DateFormats.formatOrDefault(DateFormats.compactDateTimeFormat, end, "");

        Map<String, Object> params = new HashMap<>();
        // These keys and the fixed values type 3 and week ff are handed to LockOpener as they are,
        // in mode 2.
        params.put("starTime", startTime);
        params.put("endTime", endTime);
        params.put("type", 3);
        params.put("week", "ff");
        LockOpener.openLockWithKey(ShareOpenLockActivity.this, keyItem.getDeviceSn(), 2, false, null, params, keyItem.getAuthInfo(), new LockOpener.LockCallback() {
            @Override
            public void onResult(int status, String msg) {
                // Status 1 is progress with a message to show. Status 0 is success: it records
                // validStatus 2 locally and on the server, then hands the key to
                // ShareSettingKeyActivity. 1006 is a timeout that closes the screen through the
                // timer.
                if (1 == status) {
                    olv_anim.showDog();
                    setResult(RESULT_OK);
                    tv_msg.setText(msg);
                } else if (status == 0) {
                    olv_anim.showStarsOnly();      //动画复位
                    busyFlag = 0;
                    keyItem.setValidStatus(2);
                    updateKeyStatus(2);
                    tv_msg.setText("添加成功");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KeyItem", keyItem);
                    navigateAndFinish(ShareSettingKeyActivity.class, bundle);
                } else if (1006 == status) {
                    tv_msg.setText("操作超时");
                    startAutoCloseTimer();
                } else {
                    tv_msg.setText(msg);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                // Failure keeps validStatus at 0, so a later tap can retry the setting.
                busyFlag = 0;
                olv_anim.showStarsOnly();      //动画复位
                tv_msg.setText("点击连接设备\n添加失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from navigating or finishing after the activity is
        // gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Asks LockOpener to disconnect the device whenever this screen is destroyed.
        LockOpener.disconnectDevice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        switch (menuItemId) {
            case android.R.id.home:
                // The toolbar's back arrow acts like the back key; super still runs afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void readExtras(Bundle bundle) {
        String scanResult = bundle.getString("BUNDLE_KEY_SCAN_RESULT");
        if (!TextUtils.isEmpty(scanResult)) {
            // Drops the first 8 characters of the scan: a 20-character scan leaves a 12-character
            // serial. A non-empty scan shorter than 8 characters makes substring throw.
            qrCodeSn = scanResult.substring(8, scanResult.length());
        }
        keyItem = (KeyItem) bundle.getSerializable("KeyItem");
        jumpFlag = bundle.getInt("isJump");
    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

}
