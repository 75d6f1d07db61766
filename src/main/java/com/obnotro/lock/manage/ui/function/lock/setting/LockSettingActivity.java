/*
 * Shows the settings screen for one lock, received as a serialized LockInfo extra, and sends each
 * tapped row either to another screen or to a Bluetooth command on the lock. Rows that act on the
 * lock set actionType and call dispatchAction, which builds a fresh progress dialog and picks one
 * of six command methods. Each of these passes the lock's device id, serial number, active key and
 * a numeric command code to LockOpener.openLockWithHashedKey and handles the reply in a callback.
 * The battery and stored-data replies go on to server requests that reuse the same dialog. The new
 * name and battery level are gathered in resultBundle and returned through setResult, unbinding
 * finishes the screen, and onDestroy drops the Bluetooth link.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.common.util.DateFormats;
import com.common.util.RelativeTimeUtils;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.common.dialog.CommonDialog;
import com.common.dialog.LoadingCircleDialog;
import com.common.dialog.wheel.WheelDialogs;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.DiagnosisBLE;
import com.obnotro.lock.manage.bean.NetWorkBLE;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.util.BatteryLevelTable;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.fragment.HomeFragment;
import com.obnotro.lock.manage.ui.function.lock.WifiSettingActivity;
import com.obnotro.lock.manage.ui.function.lock.note.WarnRecordActivity;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.zcw.togglebutton.XZToggleButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * readExtras has to run before initView, because updateDeviceInfo reads lockInfo straight away and
 * a missing extra would leave it null.
 */
public class LockSettingActivity extends BaseActivity {

    @InjectView(R.id.btn_unbind)
    Button btn_unbind;
    @InjectView(R.id.tv_device_name)
    TextView tv_device_name;
    @InjectView(R.id.tv_device_electric)
    TextView tv_device_electric;
    @InjectView(R.id.tv_device_electric_title)
    TextView tv_device_electric_title;
    @InjectView(R.id.tv_device_pwd)
    TextView tv_device_pwd;
    @InjectView(R.id.tbSpock)
    XZToggleButton tbSpock;
    @InjectView(R.id.ll_device_name)
    LinearLayout ll_device_name;
    @InjectView(R.id.ll_device_pwd)
    LinearLayout ll_device_pwd;
    @InjectView(R.id.ll_operate_note)
    LinearLayout ll_operate_note;
    @InjectView(R.id.ll_device_electric)
    LinearLayout ll_device_electric;
    @InjectView(R.id.ll_about_lock)
    LinearLayout ll_about_lock;
    @InjectView(R.id.ll_device_time)
    LinearLayout ll_device_time;

    @InjectView(R.id.tv_device_time)
    TextView tv_device_time;
    @InjectView(R.id.tv_device_setting)
    TextView tv_device_setting;
    @InjectView(R.id.ll_device_share)
    LinearLayout ll_device_share;
    @InjectView(R.id.tv_device_share)
    TextView tv_device_share;
    @InjectView(R.id.ll_device_setting)
    LinearLayout ll_device_setting;

    @InjectView(R.id.ll_set_net)
    LinearLayout ll_set_net;
    @InjectView(R.id.ll_device_check)
    LinearLayout ll_device_check;
    @InjectView(R.id.ll_device_set_scene)
    LinearLayout ll_device_set_scene;
    @InjectView(R.id.ll_device_net_status)
    LinearLayout ll_device_net_status;
    @InjectView(R.id.ll_upload_data)
    LinearLayout ll_upload_data;
    @InjectView(R.id.view_bar)
    View view_bar;

    /**
     * Set only in readExtras and then changed in place by setName and setBatteryLevel, so later
     * navigations and requests carry the updated values.
     */
    private LockInfo lockInfo;
    /**
     * Replaced on every dispatchAction call and shared by the Bluetooth call and its follow-up
     * server request, so one dialog covers both steps; the callbacks dismiss it without a null
     * check and rely on dispatchAction having set it.
     */
    private LoadingCircleDialog progressDialog;
    /**
     * Command selector read only by dispatchAction: 0x01 battery, 0x02 time, 0x03 diagnosis, 0x04
     * scene, 0x05 network status, 0x06 data upload.
     */
    private int actionType = 0;
    /**
     * Builds up across edits: each setResult sends the whole bundle, so a name changed earlier
     * still reaches the caller when the battery is synced later.
     */
    private Bundle resultBundle = new Bundle();
    /**
     * Two-digit lowercase hex of the picked wheel index, written by the scene picker and read by
     * sendSceneSetting.
     */
    String sceneParam = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_setting;
    }

    @Override
    protected void readExtras(Bundle bundle) {
        // getSerializable returns null when the key is absent, and every later use of lockInfo
        // would then throw.
        lockInfo = (LockInfo) bundle.getSerializable("LockInfo");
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected View getLoadingTargetView() {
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

    @Override
    protected void initView() {
        updateDeviceInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x0102 (258) is the request code used when the name row opens UpdateLockNameActivity; a
        // cancelled rename leaves the name untouched.
        if (Activity.RESULT_OK == resultCode && 0x0102 == requestCode) {
            // On RESULT_OK the rename screen is expected to return an intent, because data is used
            // without a null check.
            String deviceName = data.getStringExtra("deviceName");
            tv_device_name.setText(deviceName);
            lockInfo.setName(deviceName);
            resultBundle.putString("deviceName", deviceName);
            // putExtras merges the bundle into this activity's own launch intent, so the caller
            // gets back its original extras plus the updated fields.
            setResult(Activity.RESULT_OK, getIntent().putExtras(resultBundle));
        }
    }

    /**
     * Fills the rows from lockInfo and chooses which rows are shown from netType and isBle; it
     * runs once from initView.
     */
    private void updateDeviceInfo() {
        tv_device_name.setText(lockInfo.getName());
        String batteryLevel = lockInfo.getBatteryLevel();
        // With no stored level the battery text keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(batteryLevel)) {
            tv_device_electric.setText(batteryLevel + "%");
        }

        int netType = lockInfo.getNetType();
        int isBle = lockInfo.getIsBle();

        if (0 == netType) {
            ll_set_net.setVisibility(View.GONE);
        } else {
            ll_set_net.setVisibility(View.GONE);
        }

        // Both branches show the battery, time and settings rows; only the non-BLE branch also
        // turns off clicks on the battery row.
        if (1 == isBle) {
            ll_device_electric.setVisibility(View.VISIBLE);
            ll_device_time.setVisibility(View.VISIBLE);
            ll_device_setting.setVisibility(View.VISIBLE);
            tv_device_electric_title.setText("");
        } else {
            ll_device_electric.setVisibility(View.VISIBLE);
            ll_device_time.setVisibility(View.VISIBLE);
            ll_device_setting.setVisibility(View.VISIBLE);
            tv_device_electric_title.setText("");
            ll_device_electric.setClickable(false);
        }

        // netType 4 hides the password, share, record, network, battery, time and settings rows
        // whatever isBle is, leaving name, about and the rest.
        if (4 == netType) {
            ll_device_pwd.setVisibility(View.GONE);
            ll_device_share.setVisibility(View.GONE);
            ll_operate_note.setVisibility(View.GONE);
            ll_set_net.setVisibility(View.GONE);
            ll_device_electric.setVisibility(View.GONE);
            ll_device_time.setVisibility(View.GONE);
            ll_device_setting.setVisibility(View.GONE);
            if (1 == isBle) {
                ll_device_electric.setVisibility(View.GONE);
                ll_device_time.setVisibility(View.GONE);
                ll_device_setting.setVisibility(View.GONE);
                ll_operate_note.setVisibility(View.GONE);
            }
        }

        String model = lockInfo.getModel();
        if (!TextUtils.isEmpty(model)) {
            model.toUpperCase();
            if (model.equals("")){
                ll_device_share.setVisibility(View.GONE);
            }
        }
        // The toggle calls topDevice on every click, whatever state the toggle shows.
        tbSpock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topDevice();
            }
        });
    }

    /**
     * Bound by ButterKnife to every listed row; the id decides between opening a screen and
     * setting actionType before dispatchAction.
     */
    @OnClick({R.id.btn_unbind, R.id.ll_device_name, R.id.ll_device_pwd, R.id.ll_operate_note,
            R.id.ll_about_lock, R.id.ll_device_electric, R.id.ll_device_time, R.id.ll_device_setting
            , R.id.ll_device_share, R.id.ll_set_net, R.id.ll_device_check, R.id.ll_device_set_scene, R.id.ll_device_net_status, R.id.ll_upload_data})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_unbind) {
            // Unbinding starts only from the dialog's OK button; the dialog closes right after the
            // request is sent, and the result comes back later through the request callbacks.
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage(getString(R.string.unbind_device));
            dialog.adjustTitleBarHeight();

            dialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbindDevice();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.ll_operate_note) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LockInfo", lockInfo);
            navigateTo(WarnRecordActivity.class, bundle);
        } else if (view.getId() == R.id.ll_device_pwd) {
            Bundle bundle = new Bundle();
            bundle.putString("deviceSn", lockInfo.getSerialNumber());
            bundle.putSerializable("LockInfo", lockInfo);
            navigateTo(PwdManageTabActivity.class, bundle);
        } else if (view.getId() == R.id.ll_device_name) {
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", lockInfo.getDeviceId());
            bundle.putString("deviceName", lockInfo.getName());
            // Opened for a result so onActivityResult can apply the new name under request code
            // 0x0102.
            navigateForResult(UpdateLockNameActivity.class, 0x0102, bundle);
        } else if (view.getId() == R.id.ll_about_lock) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LockInfo", lockInfo);
            navigateTo(AboutLockActivity.class, bundle);
        } else if (view.getId() == R.id.ll_device_electric) {
            // Lock commands all go through dispatchAction, which needs actionType set first.
            actionType = 0x01;
            dispatchAction();
        } else if (view.getId() == R.id.ll_device_time) {
            actionType = 0x02;
            dispatchAction();
        } else if (view.getId() == R.id.ll_device_share) {
            Bundle bundle = new Bundle();
            bundle.putString("deviceSn", lockInfo.getSerialNumber());
            bundle.putString("deviceName", lockInfo.getName());
            navigateTo(ShareLockPersonalActivity.class, bundle);
        } else if (view.getId() == R.id.ll_device_setting) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LockInfo", lockInfo);
            navigateTo(LockSettingParamActivity.class, bundle);
        } else if (view.getId() == R.id.ll_set_net) {
            // Opens the Wi-Fi screen with no extras, unlike the other rows.
            navigateTo(WifiSettingActivity.class);
        } else if (view.getId() == R.id.ll_device_check) {
            actionType = 0x03;
            dispatchAction();
        } else if (view.getId() == R.id.ll_device_set_scene) {
            final String[] sceneOptions = {""};
            // The scene command is sent only after the user picks from the wheel; closing the
            // dialog without picking sends nothing.
            WheelDialogs.showSingleWheelDialog(this,
                    sceneOptions, "", 5,
                    new WheelDialogs.OnWheelPickListener() {

                        @Override
                        public void onWheelPicked(AbstractWheel wheel, String item) {
                            // Only the wheel's index is used, not the picked text: index 3 gives
                            // "03" and index 12 gives "0c".
                            sceneParam = String.format("%02x", wheel.getCurrentItem());
                            actionType = 0x04;
                            dispatchAction();
                        }
                    });
        } else if (view.getId() == R.id.ll_device_net_status) {
            actionType = 0x05;
            dispatchAction();
        } else if (view.getId() == R.id.ll_upload_data) {
            actionType = 0x06;
            dispatchAction();
        }
    }

    // Reads the stored data from the lock and uploads it to the server.
    private void queryLockData() {
        // Command 15 reads the lock's stored data; the dialog stays up because sendUpstreamCommand
        // dismisses it after the upload.
        if (progressDialog != null) {
            progressDialog.setLoadingMessage("");
        }
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(),
                15, false, null, progressDialog, new LockOpener.LockCallback() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        // Drops the first ten characters of the reply and uploads the rest; a
                        // reply shorter than ten characters makes substring throw.
                        sendUpstreamCommand(result.substring(10, result.length()));
                        LogUtils.d("lockData", result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtils.showShortToast(errorMessage);
                        // Errors end the flow here, and no upload is attempted.
                        progressDialog.dismiss();
                        LogUtils.e(errorCode + "" + errorMessage);
                    }
                });
    }

    // Queries the lock's network status and shows it in a dialog.
    private void showNetWorkStatus() {

        if (progressDialog != null) {
            progressDialog.setLoadingMessage("");
        }
        // Command 12 returns the lock's network state, which NetWorkBLE parses from the raw reply
        // string.
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(),
                12, false, null, progressDialog, new LockOpener.LockCallback() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        // Dismissed before parsing, so a parse failure cannot leave the spinner
                        // showing.
                        progressDialog.dismiss();
                        NetWorkBLE netWorkBLE = new NetWorkBLE(result);
                        LogUtils.d(context, "result = " + netWorkBLE.toString());

                        String info = "";
                        // Net type 0 shows signal power together with the getSnr, getEarfcn and
                        // getPci values; any other type shows only the Wi-Fi RSSI.
                        if (netWorkBLE.getNetType() == 0) {
                            info = info + netWorkBLE.getStrNetType() + "\n" + "SIGNAL POWER : " + netWorkBLE.getSignalPower() +
                                    "" + netWorkBLE.getSnr() +
                                    "" + netWorkBLE.getEarfcn() +
                                    "" + netWorkBLE.getPci();
                        } else {
                            info = info + netWorkBLE.getStrNetType() + "\n" + "RSSI : " + netWorkBLE.getWifiRssi();
                        }

                        final CommonDialog netStatusDialog = new CommonDialog(context);
                        netStatusDialog.setMessage(info);
                        netStatusDialog.setTitle("");
                        // Hiding cancel leaves a single-button dialog that only reports the
                        // result.
                        netStatusDialog.getBottomBar().getButtonCancel().setVisibility(View.GONE);
                        netStatusDialog.show();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtils.showShortToast(errorMessage);
                        progressDialog.dismiss();
                        LogUtils.e(errorCode + "" + errorMessage);
                    }
                });
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    /**
     * Command 14 sends the scene chosen on the wheel to the lock.
     */
    private void sendSceneSetting() {
        if (progressDialog != null) {
            progressDialog.setLoadingMessage("");
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // sceneParam was set by the wheel callback just before dispatchAction, so the last picked
        // scene is the one sent.
        paramsMap.put("param", sceneParam);
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(), 14, false, paramsMap, progressDialog, new LockOpener.LockCallback() {
            @Override
            public void onResult(int resultCode, String result) {
                ToastUtils.showShortToast("");
                progressDialog.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtils.showShortToast("");
                progressDialog.dismiss();
                LogUtils.e(errorCode + "" + errorMessage);
            }
        });
    }

    private void runDiagnosis() {
        if (progressDialog != null) {
            progressDialog.setLoadingMessage("门锁系统诊断中...");
        }

        // Command 13 runs the lock's self-check; DiagnosisBLE parses the reply into per-part
        // status values.
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(),
                13, false, null, progressDialog, new LockOpener.LockCallback() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        progressDialog.dismiss();
                        DiagnosisBLE diagnosisBLE = new DiagnosisBLE(result);
                        LogUtils.d(context, "mDiagnosisBLE = " + diagnosisBLE.toString());
                        final CommonDialog diagnosisResultDialog = new CommonDialog(context);
                        // Each part's status goes through strStatus and the results are joined
                        // into one message.
                        diagnosisResultDialog.setMessage("" + diagnosisBLE.strStatus(diagnosisBLE.getHUB()) +
                                "" + diagnosisBLE.strStatus(diagnosisBLE.getTOUCH_IC()) +
                                "\n" + "NFC : " + diagnosisBLE.strStatus(diagnosisBLE.getNFC()) +
                                "" + diagnosisBLE.strStatus(diagnosisBLE.getFINGERPRINT()) +
                                "" + diagnosisBLE.strStatus(diagnosisBLE.getNET()) +
                                "" + diagnosisBLE.strStatus(diagnosisBLE.getBLE()) +
                                "" + diagnosisBLE.strStatus(diagnosisBLE.getRCC()) +
                                "" + diagnosisBLE.strStatus(diagnosisBLE.getSPI()));
                        diagnosisResultDialog.setTitle("");
                        diagnosisResultDialog.getBottomBar().getButtonCancel().setVisibility(View.GONE);
                        diagnosisResultDialog.show();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtils.showShortToast(errorMessage);
                        progressDialog.dismiss();
                        LogUtils.e(errorCode + "" + errorMessage);
                    }
                });
    }

    private void syncTime() {
        if (progressDialog != null) {
            progressDialog.setLoadingMessage("正在同步门锁时间...");
        }
        Date date = new Date();
        // The lock gets the current phone time in the compact date-time format with the weekday
        // code appended under nowTime.
        String nowDate = DateFormats.formatOrDefault(DateFormats.compactDateTimeFormat, date, "");
        String weekday = RelativeTimeUtils.currentWeekdayCode();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("nowTime", nowDate + weekday);

        // Command 5 writes that value to the lock; the reply only confirms success.
        LockOpener.openLockWithHashedKey(this, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(),
                5,
                false, paramsMap, progressDialog, new LockOpener.LockCallback() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        ToastUtils.showShortToast("时间同步完成");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtils.showShortToast(errorMessage);
                        progressDialog.dismiss();
                    }
                });
    }

    private void syncBattery() {
        if (progressDialog != null) {
            progressDialog.setLoadingMessage("正在同步门锁电量...");
        }
        // Command 4 reads the battery state.
        LockOpener.openLockWithHashedKey(context, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(),
                4, false, null, progressDialog, new LockOpener.LockCallback() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        // Two hex-encoded bytes: an index into the battery table and a raw value
                        String levelHex = result.substring(4, 6);
                        // Characters 4–7 of the reply hold the two bytes; a reply shorter than
                        // eight characters makes substring throw.
                        String rawHex = result.substring(6, 8);

                        // For a reply whose bytes at that spot read "0A3C", levelIndex is 10 and
                        // rawLevel is 60, and LEVELS[10] becomes the stored level; an index past
                        // the end of the table throws.
                        int levelIndex = Integer.parseInt(levelHex, 16);
                        // rawLevel is only logged and plays no part in the stored level.
                        int rawLevel = Integer.parseInt(rawHex, 16);
                        lockInfo.setBatteryLevel(BatteryLevelTable.LEVELS[levelIndex] + "");
                        tv_device_electric.setText(lockInfo.getBatteryLevel() + "%");
                        // Dismissed here and then handed to updateBatteryLevel, whose request
                        // callbacks dismiss the same dialog again.
                        progressDialog.dismiss();

                        // The table value, not the raw byte, is pushed to the server, and the
                        // caller hears of it only if that request succeeds.
                        updateBatteryLevel(BatteryLevelTable.LEVELS[levelIndex]);
                        LogUtils.d(context, levelIndex + "" + rawLevel);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtils.showShortToast(errorMessage);
                        progressDialog.dismiss();
                        LogUtils.e(errorCode + "" + errorMessage);
                    }
                });
    }

    private void dispatchAction() {
        // A new dialog each time, so the dialog from an earlier action is not reused.
        progressDialog = new LoadingCircleDialog(context);
        progressDialog.setLoadingMessage("");
        progressDialog.setCanceledOnTouchOutside(false);
        // Values outside 0x01–0x06 build the dialog but run no command.
        if (0x01 == actionType) {
            syncBattery();
        } else if (0x02 == actionType) {
            syncTime();
        } else if (0x03 == actionType) {
            runDiagnosis();
        } else if (0x04 == actionType) {
            sendSceneSetting();
        } else if (0x05 == actionType) {
            showNetWorkStatus();
        } else if (0x06 == actionType) {
            queryLockData();
        }
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the Bluetooth link any of the commands may have opened once the screen closes.
        LockOpener.disconnectDevice();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);

        // Sizing view_bar to the status bar height keeps the toolbar content below the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        // White status bar with dark icons, matching the white toolbar with black title text.
        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }

    public void topDevice() {
        Map<String, Object> params = new HashMap();
        params.put("deviceSn", lockInfo.getSerialNumber());
        // The flag is set before the request is sent, so the home list is marked for refresh even
        // if the request fails.
        HomeFragment.needRefresh = true;
        // No loading dialog is passed and a successful reply is ignored; only failures show a
        // toast.
        new ApiRequest(this, 1, "https://device.lockvendor.example/device/deviceTopping", params, "json", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onException(Exception e) {
                LogUtils.d("erre", e.toString());
                ToastUtils.showShortToast("");
            }
        }).send();
    }

    public void unbindDevice() {
        final LoadingCircleDialog loadingDialog = new LoadingCircleDialog(this);
        loadingDialog.setLoadingMessage("");
        loadingDialog.setCanceledOnTouchOutside(false);

        // The server takes an array of ids, here holding just this lock.
        String[] deviceIds = {lockInfo.getDeviceId()};
        Map<String, Object> params = new HashMap<>();
        params.put("deviceIds", deviceIds);

        new ApiRequest(this, 1, "https://device.lockvendor.example/dm/devices/smart-lock/unbind", params, "json", loadingDialog, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                SpUtils spUtils = SpUtils.getInstance();
                // Blanks the two preference entries keyed by the MD5 of the serial number and of
                // "mac_" plus the serial number.
                spUtils.putString(EncryptUtils.encryptMD5ToString(lockInfo.getSerialNumber()), "");
                spUtils.putString(EncryptUtils.encryptMD5ToString("mac_" + lockInfo.getSerialNumber()), "");
                ToastUtils.showShortToast("");
                // Result code 258 differs from RESULT_OK (-1), so the caller can tell an unbind
                // from an edit.
                setResult(258);
                StringBuffer sb = new StringBuffer();
                // sn-list is a comma-separated list of serial numbers; it is rebuilt without this
                // lock's serial. For "A,B,C," with B removed the new value is "A,C,"; a trailing
                // comma is harmless because split drops trailing empty pieces. An empty list is
                // left as it is.
                String snList = spUtils.getString("sn-list");
                if (!TextUtils.isEmpty(snList)) {
                    String[] snArr = snList.split(",");
                    for (String sn : snArr) {
                        if (!sn.equals(lockInfo.getSerialNumber())) {
                            sb.append(sn).append(",");
                        }
                    }
                    spUtils.putString("sn-list", sb.toString());
                }
                // The screen closes only on success; after a failure or exception the user stays
                // here.
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onException(Exception e) {
                LogUtils.d("erre", e.toString());
                ToastUtils.showShortToast("");
            }
        }).send();
    }

    public void updateBatteryLevel(int level) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", lockInfo.getDeviceId());
        params.put("batteryLevel", level);
        // The same progressDialog is passed in, so this request's callbacks close the dialog from
        // the battery flow.
        new ApiRequest(context, 1, "https://device.lockvendor.example/dm/devices/smart-lock/edit", params, "json", progressDialog, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                // The battery level enters the result only after the server accepts it.
                resultBundle.putString("electric", lockInfo.getBatteryLevel());
                setResult(Activity.RESULT_OK, getIntent().putExtras(resultBundle));
                ToastUtils.showShortToast("电量同步完成");
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(String code, String message) {
                progressDialog.dismiss();
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onException(Exception e) {
                progressDialog.dismiss();
                ToastUtils.showShortToast("");
            }
        }).send();
    }

    /**
     * Final step of the data-upload flow: the trimmed lock reply is posted under "data", and every
     * outcome dismisses the shared dialog.
     */
    public void sendUpstreamCommand(String data) {
        if (progressDialog != null) {
            progressDialog.setLoadingMessage("");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        new ApiRequest(context, 1, "https://device.lockvendor.example/dm/devices/smart-lock/cmd/upstream", params, "json", progressDialog, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                ToastUtils.showShortToast("");
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(String code, String message) {
                progressDialog.dismiss();
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onException(Exception e) {
                progressDialog.dismiss();
                ToastUtils.showShortToast("");
            }
        }).send();
    }
}
