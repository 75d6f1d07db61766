/*
 * Reads a lock's parameters from the device, shows them as labels, lets the user pick new values
 * from wheel dialogs and writes them back. initView triggers loadSettings, which calls LockOpener
 * with the LockInfo taken from the extras. The reply string is parsed into LockSettings, and
 * applySettings both fills the labels and seeds one text field per parameter. Each wheel pick
 * overwrites its label and its field. The submit button joins all fields into one string, which
 * saveSettings sends through the same LockOpener call. Destroying the activity disconnects the
 * device.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.LoadingCircleDialog;
import com.common.dialog.wheel.WheelDialogs;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.lock.LockSettings;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class LockSettingParamActivity extends BaseActivity {

    /**
     * view_bar is resized in initStatusBar to the status bar height.
     */
    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.tv_setting_language)
    TextView tv_setting_language;

    @InjectView(R.id.tv_setting_voice)
    TextView tv_setting_voice;

    @InjectView(R.id.ll_setting_language)
    LinearLayout ll_setting_language;

    @InjectView(R.id.ll_setting_voice)
    LinearLayout ll_setting_voice;

    @InjectView(R.id.btn_submit)
    Button btn_submit;

    @InjectView(R.id.tv_open_type)
    TextView tv_open_type;

    @InjectView(R.id.tv_anti_prying_warm)
    TextView tv_anti_prying_warm;

    @InjectView(R.id.tv_dynamic_pwd)
    TextView tv_dynamic_pwd;

    @InjectView(R.id.tv_open_direction)
    TextView tv_open_direction;

    @InjectView(R.id.tv_setting_ble)
    TextView tv_setting_ble;

    @InjectView(R.id.tv_setting_net)
    TextView tv_setting_net;


    @InjectView(R.id.tv_open_time)
    TextView tv_open_time;



    /**
     * Holds the deviceId, serial number and active key passed on both lock calls, so the extra
     * must be supplied or loadSettings fails on null.
     */
    private LockInfo lockInfo;


    /**
     * Created in loadSettings and reused by saveSettings, so submit relies on loadSettings having
     * run first; both sets of callbacks dismiss it.
     */
    private LoadingCircleDialog loadingDialog;

    private int selectedIndex = 1;

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected void readExtras(Bundle extras) {
        // The extra under key "LockInfo" must hold a serializable LockInfo; the cast fails for any
        // other type.
        lockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Label tables indexed by the raw values the lock reports and listed in the wheel dialogs.
     * Their lengths bound each value, for example voice 0 to 3 and a picked open time 0 to 5.
     */
    String[] languageOptions = new String[]{"", ""};
    String[] voiceOptions = new String[]{"", "", "", ""};
    String[] openTypeOptions = new String[]{"", ""};
    String[] switchOptions = new String[]{"", ""};
    String[] directionOptions = new String[]{"", ""};
    String[] openTimeOptions = new String[]{"", "", "", "", "", ""};
    /**
     * One text field per parameter, holding the digits sent for it. applySettings writes hex text,
     * and each wheel pick overwrites only its own field.
     */
    String languageValue = "";
    String voiceValue = "";
    String openTypeValue = "";
    String antiPryingValue = "";
    String dynamicPwdValue = "";
    String openDirectionValue = "";
    String bleValue = "";
    String netValue = "";
    String openTimeValue = "";


    private void loadSettings() {
        // The dialog is built here and handed to LockOpener with the call. Touches outside it are
        // ignored, so it cannot be dismissed mid-exchange.
        loadingDialog = new LoadingCircleDialog(context);
        loadingDialog.setLoadingMessage("");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Passes argument 6 with the flag false and no data map; saveSettings makes the same call
        // with 7, true and a payload.
        LockOpener.openLockWithHashedKey(this, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(), 6, false, null, loadingDialog, new LockOpener.LockCallback() {

            @Override
            public void onResult(int code, String result) {
                // The dialog is closed before parsing, so it goes away even if LockSettings
                // rejects the reply.
                loadingDialog.dismiss();

                LogUtils.d(new Object[]{"", result});
                // The lock's reply string goes to LockSettings, whose getters supply every value
                // applySettings uses.
                LockSettings lockSettings = new LockSettings(result);
                applySettings(lockSettings);
            }

            @Override
            public void onError(int code, String error) {
                // Nothing is applied on error, so the labels and value fields keep their earlier
                // contents.
                ToastUtils.showShortToast(error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Each getter's value is used directly as an array index, so it must lie within its table: 0
     * or 1 for two-entry tables, 0 to 3 for voice. Open time is shown as a number instead.
     */
    private void applySettings(LockSettings lockSettings) {
        tv_setting_language.setText(languageOptions[lockSettings.getLanguage()]);
        tv_setting_voice.setText(voiceOptions[lockSettings.getVoice()]);
        tv_open_type.setText(openTypeOptions[lockSettings.getOpenType()]);
        tv_anti_prying_warm.setText(switchOptions[lockSettings.getAntiPryingWarm()]);
        tv_dynamic_pwd.setText(switchOptions[lockSettings.getDynamicPwd()]);
        tv_open_direction.setText(directionOptions[lockSettings.getOpenDirection()]);
        tv_setting_ble.setText(switchOptions[lockSettings.getBle()]);
        tv_setting_net.setText(switchOptions[lockSettings.getNet()]);
        tv_open_time.setText(lockSettings.getOpenTime()+"");
        // Values are stored as hex text so saveSettings can concatenate them. For example, 12
        // becomes c; anything below 16 yields one digit and 16 or more yields two.
        voiceValue = Integer.toHexString(lockSettings.getVoice());
        languageValue = Integer.toHexString(lockSettings.getLanguage());
        openTypeValue = Integer.toHexString(lockSettings.getOpenType());
        antiPryingValue = Integer.toHexString(lockSettings.getAntiPryingWarm());
        dynamicPwdValue = Integer.toHexString(lockSettings.getDynamicPwd());
        openDirectionValue = Integer.toHexString(lockSettings.getOpenDirection());
        bleValue = Integer.toHexString(lockSettings.getBle());
        netValue = Integer.toHexString(lockSettings.getNet());
        openTimeValue = Integer.toHexString(lockSettings.getOpenTime());
    }

    private void saveSettings() {
        if (loadingDialog != null) {
            loadingDialog.setLoadingMessage("");
        }

        // all selected values are sent to the lock as one concatenated string
        String settings = voiceValue + languageValue + openTypeValue + antiPryingValue + dynamicPwdValue +
                openDirectionValue + bleValue+netValue+openTimeValue;
        // Voice comes before language in the string, unlike on screen. Example: nine single-digit
        // fields give 9 characters, so one 0 is appended to make 10. If open time has two hex
        // digits, the length is already 10 and nothing is added.
        if (settings.length() % 2 != 0) {
            settings += "0"; // whole bytes: the last digit (open time) would be dropped
        }


        // The joined string travels to LockOpener under the key param.
        Map sendData = new HashMap<>();
        sendData.put("param", settings);
        // Argument 7 with true and the map, reusing the dialog created during loadSettings.
        LockOpener.openLockWithHashedKey(this, lockInfo.getDeviceId(), lockInfo.getSerialNumber(), lockInfo.getActiveKey(), 7, true, sendData, loadingDialog, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String result) {
                // Success only closes the dialog and shows a toast; the fields keep the values
                // just sent.
                loadingDialog.dismiss();
                ToastUtils.showShortToast("");
            }

            @Override
            public void onError(int code, String error) {
                // Dismisses only if the dialog is still showing, then reports the error text.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showShortToast(error);
            }
        });
    }

    @Override
    protected void initView() {
        // Settings are read from the lock as soon as the views exist, which also creates the
        // dialog saveSettings needs.
        loadSettings();
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    /**
     * These ids match the listeners the generated injector attaches, and each branch below handles
     * one of them.
     */
    @OnClick({R.id.btn_submit, R.id.ll_setting_language, R.id.ll_setting_voice, R.id.ll_open_type,
            R.id.ll_anti_prying_warm, R.id.ll_dynamic_pwd, R.id.ll_open_direction, R.id.ll_setting_ble
            ,R.id.ll_setting_net,R.id.ll_open_time})
    public void onClick(View view) {
        // Submit sends whatever the value fields hold at this moment, whether they came from the
        // lock or from picks.
        if (view.getId() == R.id.btn_submit) {
            saveSettings();
        }  else if (view.getId() == R.id.ll_setting_language) {
            // Every wheel branch follows one pattern: show the table, and on a pick put the item
            // text on the label and the wheel position into the field. Nothing is sent until
            // submit.
            WheelDialogs.showSingleWheelDialog(this, languageOptions, "", 2, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_setting_language.setText(item);
                    // The position is stored as decimal text, which equals hex for values under
                    // 10. With tables of at most six entries, every position is 0 to 5.
                    languageValue = wheel.getCurrentItem() + "";
                }
            });
        } else if (view.getId() == R.id.ll_setting_voice) {
            WheelDialogs.showSingleWheelDialog(this, voiceOptions, "", 4, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_setting_voice.setText(item);
                    voiceValue = wheel.getCurrentItem() + "";
                }
            });
        }  else if (view.getId() == R.id.ll_open_type) {
            WheelDialogs.showSingleWheelDialog(this, openTypeOptions, "", 3, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_open_type.setText(item);
                    openTypeValue = wheel.getCurrentItem() + "";
                }
            });
        }  else if (view.getId() == R.id.ll_anti_prying_warm) {
            WheelDialogs.showSingleWheelDialog(this, switchOptions, "", 3, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_anti_prying_warm.setText(item);
                    antiPryingValue = wheel.getCurrentItem() + "";
                }
            });
        }  else if (view.getId() == R.id.ll_dynamic_pwd) {
            WheelDialogs.showSingleWheelDialog(this, switchOptions, "", 3, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_dynamic_pwd.setText(item);
                    dynamicPwdValue = wheel.getCurrentItem() + "";
                }
            });
        }  else if (view.getId() == R.id.ll_open_direction) {
            WheelDialogs.showSingleWheelDialog(this, directionOptions, "", 3, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_open_direction.setText(item);
                    openDirectionValue = wheel.getCurrentItem() + "";
                }
            });
        }  else if (view.getId() == R.id.ll_setting_ble) {
            WheelDialogs.showSingleWheelDialog(this, switchOptions, "", 3, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_setting_ble.setText(item);
                    bleValue = wheel.getCurrentItem() + "";
                }
            });
        }
        else if (view.getId() == R.id.ll_setting_net) {
            WheelDialogs.showSingleWheelDialog(this, switchOptions, "", 5, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_setting_net.setText(item);
                    netValue = wheel.getCurrentItem() + "";
                }
            });
        }
        else if (view.getId() == R.id.ll_open_time) {
            WheelDialogs.showSingleWheelDialog(this, openTimeOptions, "", 4, new WheelDialogs.OnWheelPickListener() {
                @Override
                public void onWheelPicked(final AbstractWheel wheel, String item) {
                    tv_open_time.setText(item+"");
                    // Open time is hex-encoded here, as applySettings does. With six entries the
                    // position is 0 to 5, a single digit.
                    openTimeValue = Integer.toHexString(wheel.getCurrentItem());
                }
            });
        }


    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the device connection through LockOpener after the base teardown.
        LockOpener.disconnectDevice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow, enabled in initStatusBar, acts as back. The event still goes to
        // super, and super's result is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_setting_param;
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
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // view_bar becomes a spacer exactly the status bar's height. The status bar is then made
        // transparent with dark icons over the toolbar.
        int statusHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        view_bar.setLayoutParams(params);
        statusBar
                .addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent)
                .statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        // The toolbar becomes the action bar so the home arrow reaches onOptionsItemSelected;
        // getSupportActionBar returns it only after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
}
