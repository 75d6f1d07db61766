/*
 * Second step of adding a device: it names the device and, for some types, checks an admin
 * password. readExtras(Bundle) parses the JSON from AddDeviceActivity into device, and initView() shows or
 * hides ll_nb_lock based on device.getCommunicationMethod(). submitDevice validates the input,
 * picks an endpoint by that method and POSTs it. On success, the inputs are locked and canGoBack
 * is cleared. Then AddResultActivity.class is passed to b for types 0, 1 and 5, while type 4 shows
 * a toast and finishes.
 */
package com.obnotro.lock.manage.ui.function.device.add;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.CommonDialog;
import com.common.dialog.LoadingCircleDialog;
import com.common.util.JsonUtils;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.Device;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入设备名称
 */
public class AddToNextActivity extends BaseActivity {
    @InjectView(R.id.et_admin_pwd)
    EditText et_admin_pwd;
    @InjectView(R.id.et_device_name)
    EditText et_device_name;
    @InjectView(R.id.btn_add)
    Button btn_add;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.ll_nb_lock)
    LinearLayout ll_nb_lock;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    /**
     * Created empty in the constructor so it is never null before readExtras(Bundle) replaces it with
     * the parsed response.
     */
    private Device device;

    /**
     * Stays true until a submit succeeds; while true, the home button asks for confirmation before
     * leaving.
     */
    private boolean canGoBack = true;

    public AddToNextActivity() {
        device = new Device();
    }

    public void addDevice(View v) {
        submitDevice();
    }

    /**
     * Empty handler; nothing happens on click.
     */
    public void scan(View v) {
    }

    /**
     * 提交添加设备.
     * 类型4只需要设备名称，类型0、1、5还需要管理员密码
     */
    public void submitDevice() {
        // Trimmed before the check, so a name of only spaces is rejected as empty.
        final String deviceName = et_device_name.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtils.showShortToast("请给设备命名");
            return;
        }

        final LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(this);
        loadingCircleDialog.setLoadingMessage("正在提交...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        Map<String, String> params = new HashMap<>();
        params.put("deviceSn", device.getDeviceSn());
        params.put("deviceName", deviceName);
        // Captured as a final local, so the success callback branches on the same value that chose
        // the URL.
        final int communicationMethod = device.getCommunicationMethod();//不同的设备类型，调用不同的接口
        String url = "";
        // Types 0, 1 and 5 need an admin password of at least 6 untrimmed characters, sent as
        // managerPwd to the checkManagerPwd endpoint. For example, "12345" is rejected and
        // "123456" is sent. Type 4 sends only deviceSn and deviceName to addOfflineDevice.
        switch (communicationMethod) {
            case 0:
            case 1:

                String adminPwd = et_admin_pwd.getText().toString();
                if (TextUtils.isEmpty(adminPwd) || adminPwd.length() < 6) {
                    ToastUtils.showShortToast("请正确输入管理员密码");
                    return;
                }
                params.put("managerPwd", adminPwd);
                url = "https://device.example/device/checkManagerPwd";
                break;
            case 4://蓝牙
                url = "https://device.example/device/addOfflineDevice";
                break;
            case 5:
                String pwd = et_admin_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    ToastUtils.showShortToast("请正确输入管理员密码");
                    return;
                }
                params.put("managerPwd", pwd);
                url = "https://device.example/device/checkManagerPwd";
                break;
        }
        ApiRequest request = new ApiRequest(this, Request.Method.POST, url, params, "json", loadingCircleDialog, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String msg, String resultData) {
                // Locks both inputs and the button so the same device cannot be submitted twice.
                // Clearing canGoBack makes the home button skip the confirmation dialog.
                canGoBack = false;
                et_device_name.setEnabled(false);
                et_admin_pwd.setEnabled(false);
                btn_add.setEnabled(false);
                tv_msg.setVisibility(View.GONE);
                // Sets the static MainActivity.refreshFlag to 1.
                MainActivity.refreshFlag = 1;
                // tv_msg was just hidden; it is shown again only for types 0, 1 and 5, before
                // AddResultActivity.class is passed to b. Type 4 instead shows a toast and closes
                // this screen.
                switch (communicationMethod) {
                    case 0:
                    case 1:
                    case 5:
                        tv_msg.setVisibility(View.VISIBLE);
                        navigateAndFinish(AddResultActivity.class);
                        break;
                    case 4://蓝牙
                        ToastUtils.showShortToast("添加成功");
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showShortToast(msg);

            }

            @Override
            public void onException(Exception e) {
                LogUtils.d(new Object[]{"erre", e.toString()});
                ToastUtils.showShortToast("网络异常");
            }
        });
        request.send();
    }


    @Override
    protected void readExtras(Bundle bundle) {
        // The JSON is the onSuccess body from AddDeviceActivity; deviceSn, communicationMethod and
        // isBluetooth all come from it.
        String lockJson = bundle.getString(AddDeviceActivity.LOCK_JSON_KEY);
        device = JsonUtils.fromJson3(lockJson, Device.class);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_next;
    }

    @Override
    protected void onNetworkDisconnected() {


    }

    @Override
    protected void initView() {
        // Bound before the type check. ll_nb_lock is visible for types 0, 1 and 5 and gone for 4.
        bindInputListeners();
        int communicationMethod = device.getCommunicationMethod();//不同的设备类型，调用不同的接口
        switch (communicationMethod) {
            case 0:
                ll_nb_lock.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_nb_lock.setVisibility(View.VISIBLE);
                break;
            case 4://蓝牙
                //IsBluetooth为1：表示该设备不支持手动添加，否则只需要输入设备名称，不需要管理员密码
                if (1 == device.getIsBluetooth()) {
                    ToastUtils.showShortToast("蓝牙锁不支持手动添加");
                    finish();
                }
                ll_nb_lock.setVisibility(View.GONE);
                break;
            case 5:
                ll_nb_lock.setVisibility(View.VISIBLE);
                break;
        }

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
    protected void initStatusBar() {
        super.initStatusBar();
        // view_bar is set to the status bar height so the layout starts below the status bar.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        statusBar.a(toolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The home button asks for confirmation only while canGoBack is true. Choosing OK calls
        // onBackPressed and then dismisses the dialog, and returning true consumes the event.
        // After a successful submit, the event goes to super.
        if (i == android.R.id.home && canGoBack) {
            final CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage(getString(R.string.give_up_msg));
            commonDialog.adjustTitleBarHeight();
            commonDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddToNextActivity.this.onBackPressed();
                    commonDialog.dismiss();
                }
            });
            commonDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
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

    /**
     * The initial state needs both fields to be filled. Each watcher then checks only its own
     * field, so the last field edited decides: typing a name enables the button even while the
     * password is empty. submitDevice checks the password again for types 0, 1 and 5.
     */
    public void bindInputListeners() {
        if (TextUtils.isEmpty(et_admin_pwd.getText()) || TextUtils.isEmpty(et_device_name.getText())) {
            btn_add.setEnabled(false);

        } else {
            btn_add.setEnabled(true);
        }
        et_admin_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(et_admin_pwd.getText())) {
                    btn_add.setEnabled(false);

                } else {
                    btn_add.setEnabled(true);

                }
            }
        });
        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(et_device_name.getText())) {
                    btn_add.setEnabled(false);

                } else {
                    btn_add.setEnabled(true);

                }
            }
        });
    }
}
