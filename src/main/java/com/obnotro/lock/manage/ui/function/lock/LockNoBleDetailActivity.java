/*
 * Shows one lock's details from the LockInfo passed in the launch extras and sends the user on to
 * the code, password, record and settings screens for it. initView needs readExtras to have run
 * first, since it reads lockInfo without a check. It then chooses which action buttons to show
 * from the lock's network type and fills the connection-type and battery rows. The same extras
 * Bundle is handed to every screen opened from here. Settings is opened for result, so its changes
 * come back through onActivityResult. LockOpener.disconnectDevice is called when the screen is
 * destroyed.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.lock.note.NoteTabActivity;
import com.obnotro.lock.manage.ui.function.lock.setting.LockSettingActivity;
import com.obnotro.lock.manage.ui.function.lock.setting.PwdManageTabActivity;
import com.obnotro.lock.manage.ui.function.lock.temp.TempLockActivity;

/**
 * 门锁非BLE设备操作
 */
public class LockNoBleDetailActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View       view_bar;
    @InjectView(R.id.ll_lock_code)
    Button     ll_lock_code;
    @InjectView(R.id.ll_lock_manage)
    Button     ll_lock_manage;
    @InjectView(R.id.ll_temp_code)
    Button     ll_temp_code;
    @InjectView(R.id.ll_lock_record)
    Button     ll_lock_record;
    @InjectView(R.id.ll_lock_type)
    LinearLayout ll_lock_type;
    @InjectView(R.id.iv_lock_type)
    ImageView    iv_lock_type;
    @InjectView(R.id.tv_lock_type)
    TextView     tv_lock_type;

    @InjectView(R.id.ll_lock_power)
    LinearLayout ll_lock_power;
    @InjectView(R.id.iv_lock_power)
    ImageView    iv_lock_power;
    @InjectView(R.id.tv_lock_power)
    TextView     tv_lock_power;

    /**
     * Set only in readExtras and used without a null check by initView, onClick and
     * onActivityResult, so the launch extras must carry a LockInfo under the key "LockInfo".
     */
    private LockInfo lockInfo;

    private int   currentType = 0;
    /**
     * Kept so that every navigation forwards the same Bundle. A key put into it, such as "type" in
     * onClick, stays there for each later screen opened from here.
     */
    private Bundle intentExtras;

    @Override protected void readExtras(Bundle intentExtras) {
        this.intentExtras = intentExtras;
        this.lockInfo = (LockInfo) intentExtras.getSerializable("LockInfo");
    }

    @SuppressLint("SetTextI18n") @Override protected void initView() {
        //设置标题
        if (!TextUtils.isEmpty(lockInfo.getName())) {
            titleView.setText(lockInfo.getName());
        } else {
            titleView.setText("智能门锁");
        }

        // Types 0, 1, 2, 3 and 5 get the code, management and record buttons plus the type and
        // battery rows. Any other value, for example 4, shows only the temporary-code button and
        // hides both rows.
        int netType = lockInfo.getNetType();
        if ((netType == 0) || //0 WIFI
                (1 == netType) || //1 NB_IOT(NB-IOT)
                (2 == netType) || //2 ZIGBEE
                (3 == netType) || //3 433M(433M)
                (5 == netType))//5 LAN
         {
            ll_lock_code.setVisibility(View.VISIBLE);
            ll_lock_manage.setVisibility(View.VISIBLE);
            ll_lock_record.setVisibility(View.VISIBLE);
            ll_temp_code.setVisibility(View.GONE);

            //设置设备连接类型
            updateLockTypeView(netType);

            //设置锁电量
            String batteryLevel = lockInfo.getBatteryLevel();
            if (!TextUtils.isEmpty(batteryLevel)) {
                // The text is read as a whole number after every "%" is dropped, so "85%" gives
                // 85. Text with any other non-digit character makes parseInt throw
                // NumberFormatException.
                int power = Integer.parseInt(batteryLevel.replace("%", ""));

                // Icon buckets are 0-9 level 1, 10-39 level 2, 40-59 level 3, 60-89 level 4, and
                // anything else level 5. So 85 shows icon 4, 95 shows icon 5, and a negative value
                // also lands in the last branch.
                if (power >= 0 && power < 10) {//1 电量
                    iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                } else if (power >= 10 && power < 40) {//2 电量
                    iv_lock_power.setImageResource(R.drawable.icon_battery_2);
                } else if (power >= 40 && power < 60) {//3 电量
                    iv_lock_power.setImageResource(R.drawable.icon_battery_3);
                } else if (power >= 60 && power < 90) {//4 电量
                    iv_lock_power.setImageResource(R.drawable.icon_battery_4);
                } else {//5 电量
                    iv_lock_power.setImageResource(R.drawable.icon_battery_5);
                }

                tv_lock_power.setText(power + "%");
            } else {
                // A missing or empty battery value shows the lowest icon with the text 0%.
                iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                tv_lock_power.setText("0%");
            }

        } else {

            ll_lock_code.setVisibility(View.GONE);
            ll_lock_manage.setVisibility(View.GONE);
            ll_lock_record.setVisibility(View.GONE);
            ll_temp_code.setVisibility(View.VISIBLE);

            //门锁类型
            ll_lock_type.setVisibility(View.GONE);

            //门锁电量
            ll_lock_power.setVisibility(View.GONE);
        }
    }

    /**
     * 设置设备连接类型
     */
    private void updateLockTypeView(int netType) {
        // Values 1, 2, 3 and 5 share the network icon and start with the NB-IoT label; 3, 2 and 5
        // then replace it with their own label, so only 1 keeps it. Any other value leaves the row
        // as the layout set it, though initView only calls this with the listed types.
        switch (netType) {
            case 0://WIFI
                iv_lock_type.setImageResource(R.drawable.icon_device_wifi);
                tv_lock_type.setText(getString(R.string.lock_type_wifi));
                break;
            /**
             * 1 NB_IOT(NB-IOT)
             * 2 ZIGBEE(ZIGBEE)
             * 3 433M
             * 5 LAN*/
            case 1:
            case 2:
            case 3:
            case 5:
                iv_lock_type.setImageResource(R.drawable.icon_device_net);
                tv_lock_type.setText(getString(R.string.lock_type_nb_iot));
                if (netType == 3) {
                    tv_lock_type.setText(getString(R.string.lock_type_433mhz));
                } else if (netType == 2) {
                    tv_lock_type.setText(getString(R.string.lock_type_zigbee));
                } else if (netType == 5) {
                    iv_lock_type.setImageResource(R.drawable.icon_device_net);
                    tv_lock_type.setText(getString(R.string.lock_type_lan));
                }
                break;
            default:
                break;
        }
    }

    /**
     * This and the empty or constant overrides below fill BaseActivity hooks: no event or network
     * handling, null loading view and transition mode, and the event bus turned off.
     */
    @Override protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override protected int getLayoutId() {
        return R.layout.activity_lock_no_ble_detail;
    }

    @Override protected View getLoadingTargetView() {
        return null;
    }

    @Override protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override protected boolean isEventBusEnabled() {
        return false;
    }

    @Override protected void onNetworkDisconnected() {

    }

    @Override protected boolean isTransitionEnabled() {
        return false;
    }

    /**
     * 264 is the request code onOptionsItemSelected uses for LockSettingActivity. On RESULT_OK, a
     * non-empty new name updates both the title and lockInfo, and a non-empty electric value
     * updates only the battery text, not its icon; RESULT_OK is then passed back to this screen's
     * caller. Result code 258 closes this screen too, also with RESULT_OK.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 264) {//修改设备信息
            if (resultCode == RESULT_OK) {
                String deviceName = data.getStringExtra("deviceName");
                String electric = data.getStringExtra("electric");
                //修改完成后，更新设备信息
                if (!TextUtils.isEmpty(deviceName)) {
                    //更新标题
                    titleView.setText(deviceName);
                    lockInfo.setName(deviceName);
                }

                //更新电量
                if (!TextUtils.isEmpty(electric)) {
                    tv_lock_power.setText(electric + "%");
                }

                setResult(RESULT_OK);
            } else if(resultCode == 258){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Branches by view id, since the injector sends all four buttons here. The temporary-code
     * branch writes type 1 into the shared extras before opening CreateLockPwdActivity. The
     * lock-code branch opens TempLockActivity only for net type 4.
     */
    @OnClick({ R.id.ll_lock_code, R.id.ll_lock_manage, R.id.ll_temp_code, R.id.ll_lock_record })
    public void onClick(View v) {
        if (v.getId() == R.id.ll_lock_code) {
            if (lockInfo.getNetType() == 4) {
                navigateTo(TempLockActivity.class, intentExtras);
            } else {
                navigateTo(LockChangeUserTypeActivity.class, intentExtras);
            }
        } else if (v.getId() == R.id.ll_temp_code) {//创建密码
            intentExtras.putInt("type", 1);
            navigateTo(CreateLockPwdActivity.class, intentExtras);
        } else if (v.getId() == R.id.ll_lock_record) {//开门记录
            navigateTo(NoteTabActivity.class, intentExtras);
        } else if (v.getId() == R.id.ll_lock_manage) {//密码管理
            navigateTo(PwdManageTabActivity.class, intentExtras);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lock_setting, menu);
        return true;
    }

    /**
     * Runs the base class teardown first, then calls LockOpener.disconnectDevice each time this
     * screen is destroyed.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        LockOpener.disconnectDevice();
    }

    /**
     * Opens settings for result under request code 264, which onActivityResult checks. The item is
     * still passed on to the base handler.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.lock_setting) {//设置
            navigateForResult(LockSettingActivity.class, 264, intentExtras);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * view_bar is sized to the status bar height so the content starts below it. The status bar
     * and toolbar turn white with dark status icons, and the toolbar shows an up arrow and title
     * without a home icon, with the title drawn in black.
     */
    @Override protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);

        //状态栏占位控件高度设为状态栏高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);

        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        //设置toolbar title颜色
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }
}
