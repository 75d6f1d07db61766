/*
 * Runs the step that adds an administrator, plain user or timed user to a lock, and shows progress
 * on an animated view. readExtras stores the lock, user type and time fields from the launching
 * intent. initView then sets the title for that type and calls connectDevice, which sends the
 * request through submitAddUser. The callback updates the animation and message, and on the added
 * or timeout codes it starts a timer that closes the screen. busyState is shared by initView,
 * onClick and the callback.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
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
import com.obnotro.lock.manage.widget.OpenLockView;

import java.util.HashMap;
import java.util.Map;

/**
 * @aim 新增用户
 */
public class BleLockActivity extends BaseActivity {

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

    CountDownTimer finishTimer;

    private LockInfo lockInfo;
    /**
     * 0 means idle, so a tap may start a new attempt; 1 means an attempt is running or has ended
     * without reset, so taps are ignored.
     */
    private int busyState = 0;
    private int counter = 0;

    private int type = 0;
    private String startTime;
    private String endTime;
    private String week;
    private String yearText;
    private String weekText;
    private String dayText;

    /**
     * Builds the parameters from type and passes them to openLockWithCachedKey with the lock's
     * serial number, so the LockInfo extra must be present. If type matches none of the three
     * constants, an empty map is sent.
     */
    private void submitAddUser() {

        Map<String, Object> params = new HashMap<>();
        if (type == LockBleAddUserActivity.TYPE_ADMIN) { // 管理员
            params.put("type", 0);
            // Administrators and plain users send the same fixed start, end and week values and
            // differ only in type, 0 versus 1.
            params.put("starTime", "ffffffffffffff");
            params.put("endTime", "ffffffffffffff");
            params.put("week", "ff");
        } else if (LockBleAddUserActivity.TYPE_USER == type) { // 普通用户
            params.put("type", 1);
            params.put("starTime", "ffffffffffffff");
            params.put("endTime", "ffffffffffffff");
            params.put("week", "ff");
        } else if (LockBleAddUserActivity.TYPE_CYCLE == type) { // 时效用户
            // Timed users send the strings read from the extras, which are null if the caller did
            // not supply them.
            params.put("type", 5);
            params.put("starTime", startTime);
            params.put("endTime", endTime);
            params.put("week", week);
        }

        LockOpener.openLockWithCachedKey(this, lockInfo.getSerialNumber(), 2, false, null, params, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String message) {
                // Code 1 shows the dog animation and sets RESULT_OK but leaves busyState at 1 and
                // starts no timer, so the screen stays open and ignores taps.
                if (1 == code) {
                    olv_anim.showDog();
                    setResult(RESULT_OK);
                    tv_msg.setText(message);
                } else if (code == 0) {
                    olv_anim.showStarsOnly();
                    busyState = 0;
                    tv_msg.setText("添加成功");
                    startFinishCountdown();
                } else if (1006 == code) {
                    tv_msg.setText("操作超时");
                    startFinishCountdown();
                } else {
                    tv_msg.setText(message);
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error ends the attempt, so busyState returns to 0 and the text asks for a tap
                // to retry.
                busyState = 0;
                olv_anim.showStarsOnly();
                tv_msg.setText("点击连接设备\n添加失败");
            }
        });
    }

    private void connectDevice() {
        olv_anim.showLocked();
        tv_msg.setText("正在连接设备");
        submitAddUser();
    }

    /**
     * 延时关闭页面
     */
    private void startFinishCountdown() {
        // The timer runs for 2000 ms with 1000 ms ticks. onTick does nothing, and onFinish runs
        // once after about two seconds to reset the animation and finish the activity.
        finishTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                olv_anim.showStarsOnly();
                finish();
            }
        }.start();
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        tv_title.setText("添加用户");
        // The time line starts visible; admin and plain users hide it with INVISIBLE, which keeps
        // its space in the layout.
        tv_lock_time.setVisibility(View.VISIBLE);

        busyState = 1;
        if (type == LockBleAddUserActivity.TYPE_ADMIN) { // 管理员
            tv_title.setText("添加管理员");
            tv_lock_time.setVisibility(View.INVISIBLE);
        } else if (LockBleAddUserActivity.TYPE_USER == type) { // 普通用户
            tv_title.setText("添加普通用户");
            tv_lock_time.setVisibility(View.INVISIBLE);
        } else if (LockBleAddUserActivity.TYPE_CYCLE == type) { // 时效用户
            tv_title.setText("添加时效用户");
            // The three-line period text is set only when both start and end are present;
            // otherwise the layout's own text stays.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                tv_lock_time.setText(yearText + "\n" + weekText + "\n" + dayText);
            }
        }

        // Setting busyState before connectDevice keeps a tap during the first attempt from
        // starting a second one.
        busyState = 1;
        connectDevice();

    }

    @OnClick({R.id.olv_anim})
    public void onClick(View v) {
        // Retries only when idle; taps during an attempt are ignored.
        if (v.getId() == R.id.olv_anim && busyState == 0) {
            busyState = 1;
            connectDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps onFinish from calling finish after destroy; LockOpener is then
        // asked to disconnect.
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
        LockOpener.disconnectDevice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // view_bar is given the status bar's height so the content below it starts under the
        // status bar.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);

        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }

    @Override
    protected void readExtras(Bundle extras) {
        // Bundle.getInt returns 0 when "type" is missing, and the string getters return null for
        // keys that are absent.
        lockInfo = (LockInfo) extras.getSerializable("LockInfo");
        type = extras.getInt("type");
        startTime = extras.getString("star");
        endTime = extras.getString("end");
        week = extras.getString("week");

        yearText = extras.getString("yearStr");
        weekText = extras.getString("weekStr");
        dayText = extras.getString("dayStr");
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected int getLayoutId() {
        // The layout is shared with CheckBlePwdActivity, so both depend on the same view ids.
        return R.layout.activity_share_open_lock;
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
}
