/*
 * Sends a typed Wi-Fi SSID and password to a device with EasyLink, then waits for the device to
 * appear through an mDNS search. Submitting starts a 50-second countdown, the EasyLink broadcast
 * with a loading dialog, and the device search. Whichever of success, failure or timeout comes
 * first dismisses the dialog and stops both the broadcast and the search. Library callbacks pass
 * results through sendResultMessage into messageHandler, which does that shutdown. A broadcast
 * receiver keeps the SSID field set to the connected network while the activity lives.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import mdns.service.search.DeviceSearcher;

import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.LoadingCircleDialog;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;

import io.synevia.fog_mdns.helper.SearchDeviceCallBack;
import io.synevia.sdk.easylink.api.EasyLink;
import io.synevia.sdk.easylink.codec.EasyLinkConfig;
import io.synevia.sdk.easylink.codec.ResultListener;

import org.json.JSONArray;

public class WifiSettingActivity extends BaseActivity {


    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.ed_wifi_ssid)
    EditText ed_wifi_ssid;

    @InjectView(R.id.et_password)
    EditText et_password;

    @InjectView(R.id.btn_submit)
    Button  btn_submit;

    @InjectView(R.id.tv_change_net)
    TextView tv_change_net;

    /**
     * easyLink and deviceSearcher are created in initView and used by every start and stop method,
     * so none of those may run before initView.
     */
    EasyLink easyLink;
    private DeviceSearcher          deviceSearcher;
    /**
     * Replaced by a new dialog on each startEasyLink and null until the first submit; the handler
     * and the timer dismiss whichever one is current.
     */
    LoadingCircleDialog loadingDialog;
    /**
     * Built on the first submit and restarted on later ones; onDestroy cancels it and sets it back
     * to null.
     */
    CountDownTimer      countDownTimer;
    /**
     * Listens only for network state changes; once the detailed state reaches CONNECTED, the SSID
     * field is overwritten with the SSID EasyLink reports, replacing anything the user typed.
     */
    BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo.DetailedState state = networkInfo.getDetailedState();
                if (state == NetworkInfo.DetailedState.CONNECTED) {
                    ed_wifi_ssid.setText(easyLink.getSSID());
                }
            }

        }
    };

    /**
     * A Handler built without a Looper binds to the thread creating the activity, the main thread,
     * so the dialog and toast calls in handleMessage run on the UI thread wherever the callbacks
     * come from. what 1 means a device was found, 2 means EasyLink failed, and any other value is
     * ignored.
     */
    @SuppressLint("HandlerLeak") Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success also cancels the countdown so its timeout toast does not appear later.
                case 1:
                    loadingDialog.dismiss();
                    stopEasyLink();
                    stopSearchDevices();
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    ToastUtils.showShortToast("配网成功");
                    break;
                case 2:
                    loadingDialog.dismiss();
                    stopEasyLink();
                    stopSearchDevices();
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    // Failure is only logged, with no toast; msg.obj must be non-null here because
                    // toString is called on it.
                    LogUtils.d(TAG_LOG, "配置失败" + msg.obj.toString().trim() + "\r\n");
                    break;
                default:
                    break;
            }
        }
    };

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered once from initView and unregistered in onDestroy; the pair must stay matched,
        // since unregistering a receiver that was never registered throws.
        registerReceiver(wifiStateReceiver, intentFilter);
    }


    private void startSearchDevices() {
        // Searches for services of type "_easylink_config._tcp.local."; a non-empty find counts as
        // success.
        deviceSearcher.startSearchDevices("_easylink_config._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                LogUtils.d(TAG_LOG, "=========startSearchDevices onFailure");
            }

            @Override
            public void onSuccess(int code, String message) {
                super.onSuccess(code, message);
                LogUtils.d(TAG_LOG, "=========startSearchDevices onSuccess");
            }

            @Override
            public void onDevicesFind(int code, JSONArray devices) {
                super.onDevicesFind(code, devices);
                LogUtils.d(TAG_LOG,
                        "=========startSearchDevices onDevicesFind" + devices.toString());
                // an empty result serializes to "[]"
                if (devices.toString().length() > 2) {
                    sendResultMessage(1, devices.toString());
                }
            }
        });
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // 50000 ms total with 1000 ms ticks that do nothing; it ends 10 s before the 60000 ms
            // timeout given to EasyLink, so a timeout is reported from here.
            countDownTimer = new CountDownTimer(50000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // onFinish leaves the timer object in place, so the next submit restarts it.
                    loadingDialog.dismiss();
                    stopEasyLink();
                    stopSearchDevices();
                    ToastUtils.showShortToast("配网超时");
                }
            }.start();
        } else {
            // start() on the existing timer counts down again from the full 50 s.
            countDownTimer.start();
        }
    }

    @Override
    protected void initView() {
        titleView.setText("配置WIFI");
        // Both helpers are built before the receiver is registered, because the receiver calls
        // easyLink.
        easyLink = new EasyLink(context);
        deviceSearcher = new DeviceSearcher(this);
        registerWifiReceiver();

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
    protected void onNetworkDisconnected() {
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_setting;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @OnClick({R.id.btn_submit, R.id.tv_change_net})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // Only the password is checked; an empty SSID field is still sent.
            if (TextUtils.isEmpty(et_password.getText().toString())) {
                ToastUtils.showShortToast("请正确输入wifi密码！");
            } else {
                // The timer starts first, then EasyLink, which also shows the dialog, then the
                // search; EasyLink's onSuccess calls startSearchDevices again.
                startCountDown();
                startEasyLink();
                startSearchDevices();
            }
        } else if (view.getId() == R.id.tv_change_net) {
            Intent intent = new Intent();
            // Opens the system Wi-Fi picker; when the phone connects to another network, the
            // receiver refreshes the SSID field.
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiStateReceiver);
        stopEasyLink();
        stopSearchDevices();
        // Cancelling keeps the timer's onFinish from touching the dialog after destruction, and
        // nulling it makes any later startCountDown build a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void readExtras(Bundle extras) {

    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // view_bar is a spacer sized to the status bar height, so the toolbar sits below the
        // white, dark-font status bar.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(linearParams);
        //沉浸式状态栏
        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

    }

    public void startEasyLink() {
        // A fresh dialog on every submit, which a touch outside it cannot close.
        loadingDialog = new LoadingCircleDialog(context);
        loadingDialog.setLoadingMessage("配置中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        EasyLinkConfig config = new EasyLinkConfig();
        // The SSID is trimmed, but the password is taken as typed, so leading or trailing spaces
        // stay part of it.
        config.ssid = ed_wifi_ssid.getText().toString().trim();
        config.password = et_password.getText().toString();
        config.timeoutMillis = 60000;
        config.retryCount = 50;

        easyLink.startEasyLink(config, new ResultListener() {
            @Override
            public void onSuccess(int code, String message) {
                LogUtils.d(TAG_LOG, "发起广播" + message);
                // A successful broadcast starts the device search, which reports success once the
                // device shows up.
                startSearchDevices();
            }

            @Override
            public void onFailure(int code, String message) {
                // EasyLink failure goes to the handler as what 2 with the library's message.
                sendResultMessage(2, message);
            }
        });
    }

    public void stopEasyLink() {
        // Both stop callbacks only log; their outcome changes no state here.
        easyLink.stopEasyLink(new ResultListener() {
            @Override
            public void onSuccess(int code, String message) {
                LogUtils.d(TAG_LOG, "=========stopEasyLink onSuccess");
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtils.d(TAG_LOG, "=========stopEasyLink onFailure");
            }
        });
    }

    public void stopSearchDevices() {
        deviceSearcher.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);

                LogUtils.d(TAG_LOG, "=========stopSearchDevices onFailure");
            }

            @Override
            public void onSuccess(int code, String message) {
                super.onSuccess(code, message);
                LogUtils.d(TAG_LOG, "=========stopSearchDevices onSuccess");
            }

            @Override
            public void onDevicesFind(int code, JSONArray devices) {
                super.onDevicesFind(code, devices);

                LogUtils.d(TAG_LOG,
                        "=========stopSearchDevices onDevicesFind" + devices.toString());
            }
        });
    }

    private void sendResultMessage(int code, String message) {
        // what 1 carries the found devices as JSON text and what 2 the EasyLink failure message;
        // the handler branches only on what.
        Message msg = new Message();
        msg.what = code;
        msg.obj = message;
        messageHandler.sendMessage(msg);
    }

}
