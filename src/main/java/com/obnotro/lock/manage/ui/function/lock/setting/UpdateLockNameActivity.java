/*
 * Renames a lock: the current name arrives in extras and prefills the input, the update button is
 * enabled only while the input has text, and updateName sends the trimmed name with the device id.
 * On success the new name goes back to the caller as the deviceName extra with RESULT_OK and the
 * screen closes; on failure the screen stays open and shows a toast.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.LoadingCircleDialog;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.device.add.AddToNextActivity;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class UpdateLockNameActivity extends BaseActivity {
    private static final String TAG = AddToNextActivity.class.getSimpleName();
    @InjectView(R.id.et_device_name)
    EditText et_device_name;
    @InjectView(R.id.btn_update)
    Button btn_update;
    @InjectView(R.id.view_bar)
    View view_bar;

    /**
     * Name and id of the lock being edited, both read from extras; deviceId identifies the lock in
     * the edit request.
     */
    private String deviceName;
    private String deviceId;

    public static final String LOCK_JSON = "lock_json";

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_lock_name;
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
    protected void readExtras(Bundle extras) {
        deviceName = extras.getString("deviceName");
        deviceId = extras.getString("deviceId");
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void initView() {
        // The prefill must come before initNameInput, which sets the button's initial enabled
        // state from the current text.
        et_device_name.setText(deviceName);
        initNameInput();
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateName();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(lp);
        statusBar.addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    /**
     * Keeps the update button enabled exactly when the input is non-empty: it checks once for the
     * prefilled text, then again after every edit through the watcher. Whitespace counts as text
     * here, so updateName checks again after trimming.
     */
    public void initNameInput() {
        if (TextUtils.isEmpty(et_device_name.getText())) {
            btn_update.setEnabled(false);
        } else {
            btn_update.setEnabled(true);
        }
        et_device_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框不为空，则按钮可点击
                if (!TextUtils.isEmpty(et_device_name.getText())) {
                    btn_update.setEnabled(true);
                } else {// 否则为不可点击的
                    btn_update.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    public void updateName() {
        // Trimmed, so an input of only spaces becomes empty and is rejected below even though the
        // button was enabled.
        String name = et_device_name.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请输入设备名称");
            return;
        }

        // The loading dialog is handed to ApiRequest and not shown here; touches outside it cannot
        // dismiss it.
        final LoadingCircleDialog dialog = new LoadingCircleDialog(this);
        dialog.setLoadingMessage("正在修改...");
        dialog.setCanceledOnTouchOutside(false);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", deviceId);
        params.put("name", name);

        // The callback captures name, so the value returned to the caller is exactly the value
        // that was sent.
        ApiRequest apiRequest = new ApiRequest(this, 1, "https://device.smartlock.example/dm/devices/smart-lock/edit", params, "json", dialog, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                ToastUtils.showShortToast("修改成功");

                Bundle bundle = new Bundle();
                bundle.putString("deviceName", name);
                // Reuses the launching intent and adds deviceName, so the caller's
                // onActivityResult reads the new name under that key.
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            }

            @Override
            public void onFailure(String statusCode, String msg) {
                // The server's message is shown as given, and the input is kept for another
                // attempt.
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onException(Exception e) {
                // Logs the exception text before the generic network-error toast; the screen stays
                // open so the user can try again.
                LogUtils.e(new Object[]{
                        "erre",
                        e.toString()
                });
                ToastUtils.showShortToast("网络异常");
            }
        });
        apiRequest.send();
    }
}
