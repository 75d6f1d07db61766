/*
 * Collects a device serial number and checks it with the server before moving to the naming step.
 * The number can be typed in, prefilled from a "scan_result" string in the launch bundle, or
 * returned by CaptureActivity under request code 256. addDevice checks the length and then calls
 * verifyDeviceSn, which POSTs the number. On success, the raw response JSON goes into a bundle
 * under LOCK_JSON_KEY, and that bundle and AddToNextActivity.class are passed to b.
 * bindTextWatcher keeps btn_next enabled only while the input field has text.
 */
package com.obnotro.lock.manage.ui.function.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.LoadingCircleDialog;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.qrcode.CaptureActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加设备.
 */
public class AddDeviceActivity extends BaseActivity {
    /**
     * Bundle key for the verification response; AddToNextActivity.readExtras(Bundle) reads the same
     * constant, so the sending and receiving sides always match.
     */
    public static final String LOCK_JSON_KEY="lock_json";

    /**
     * Used only as the first log element in onSuccess; it holds AddToNextActivity's simple name,
     * not this class's.
     */
    private static final String TAG = AddToNextActivity.class.getSimpleName();
    @InjectView(R.id.et_device_code)
    EditText et_device_code;
    @InjectView(R.id.iv_scan)
    ImageView iv_scan;
    @InjectView(R.id.btn_next)
    Button btn_next;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_scan)
    TextView tv_scan;
    /**
     * Starts empty; readExtras(Bundle) may replace it with null when the bundle has no "scan_result",
     * and the TextUtils.isEmpty check in initView() treats that the same as empty.
     */
    String scanResult = "";

    /**
     * Checks in order: empty first, then length below 10, with no trimming and no upper limit. For
     * example, "12345" shows the second toast, while "1234567890" goes on to verifyDeviceSn.
     */
    public void addDevice(View v) {
        String sn = et_device_code.getText().toString();
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showShortToast("请输入或扫描序列号");
        } else if (sn.length() < 10) {
            ToastUtils.showShortToast("请正确输入序列号");
        } else {
            verifyDeviceSn(sn);
        }

    }

    /**
     * 验证设备序列号.
     *
     * @param sn 设备序列号
     */
    public void verifyDeviceSn(String sn) {
        // The dialog is not shown here; it is handed to ApiRequest together with the callback, and
        // touches outside it are ignored.
        final LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(this);
        loadingCircleDialog.setLoadingMessage("验证设备序列号");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        Map<String, String> params = new HashMap<>();
        params.put("deviceSn", sn);
        // Sends deviceSn in a JSON body as a POST; the result comes back through one of the three
        // callback methods below.
        ApiRequest request = new ApiRequest(this, Request.Method.POST, "https://device.example/deviceType", params, "json", loadingCircleDialog, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String msg, String resultData) {
                LogUtils.d(new Object[]{TAG, resultData});
                Bundle bundle = new Bundle();
                // The response body is forwarded unparsed; AddToNextActivity turns it into a
                // Device, so its fields decide which path the next screen takes.
                bundle.putString(LOCK_JSON_KEY, resultData);
                navigateAndFinish(AddToNextActivity.class,bundle);
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure, shows the server's message as given.
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onException(Exception e) {
                LogUtils.e(new Object[]{"erre", e.toString()});
                ToastUtils.showShortToast("网络异常");
            }

        });
        request.send();

    }

    @Override
    protected void readExtras(Bundle bundle) {
        // Runs before initView() reads scanResult; a missing key leaves null here.
        scanResult = bundle.getString("scan_result");
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {


    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void onNetworkDisconnected() {


    }

    @Override
    protected void initView() {


        // A non-empty scan result is always displayed, but it is copied into the field only when
        // it is exactly 16 characters. For example, a 12-character result appears in tv_scan while
        // et_device_code stays empty.
        if (!TextUtils.isEmpty(scanResult)) {
            tv_scan.setVisibility(View.VISIBLE);
            tv_scan.setText("扫描结果：" + scanResult);
            if (scanResult.length() == 16) {//只有16位的扫描结果才填入序列号
                et_device_code.setText(scanResult);
            }

        }
        // Called after any prefill, so the initial enabled state of btn_next reflects the
        // prefilled text.
        bindTextWatcher();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the 256 used in scan. Unlike initView(), this path has no 16-character rule, and
        // setText here fires the watcher, which enables btn_next.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            String deviceSn = data.getStringExtra("BUNDLE_KEY_SCAN_RESULT");
            et_device_code.setText(deviceSn);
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

    public void scan(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("scan_sn", "scan_sn");
        // The 256 passed with CaptureActivity is the request code that onActivityResult checks
        // for.
        navigateForResult(CaptureActivity.class, 256, bundle);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Gives view_bar the status bar's height, so the content below starts under the status
        // bar.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        statusBar.a(toolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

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
     * Sets the button state once from the current text, then updates it after every edit. Only
     * emptiness is checked here; the 10-character minimum is enforced in addDevice.
     */
    public void bindTextWatcher() {
        if (TextUtils.isEmpty(et_device_code.getText())) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
        }
        et_device_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(et_device_code.getText())) {
                    btn_next.setEnabled(false);
                } else {
                    btn_next.setEnabled(true);
                }
            }
        });
    }
}
