/*
 * Runs the administrator password check screen for one lock through LockOpener and shows progress
 * on the shared lock animation. initView fills in the room name and calls startVerify, which marks
 * the screen busy and calls connectAndVerify. Any result closes the screen after five seconds. An
 * error clears busyState, so a tap on the animation can run startVerify again.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.util.ScreenUtil;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.widget.OpenLockView;

/**
 * @aim 校验管理员密码
 */
public class CheckBlePwdActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.olv_anim)
    OpenLockView olv_anim;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    @InjectView(R.id.tv_room_name)
    TextView tv_room_name;
    @InjectView(R.id.tv_lock_time)
    TextView tv_lock_time;
    @InjectView(R.id.tv_content)
    TextView tv_content;

    CountDownTimer finishTimer;

    private LockInfo lockInfo;
    /**
     * 0 lets a tap start a new check; 1 blocks taps while a check runs and after it succeeds.
     */
    private int busyState = 0;

    private void startVerify() {
        busyState = 1;
        olv_anim.showLocked();
        tv_msg.setText("正在连接设备");
        connectAndVerify();
    }

    private void connectAndVerify() {
        // The call uses the lock's serial number, so lockInfo must have been read from the
        // LockInfo extra.
        LockOpener.openLock(context, lockInfo.getSerialNumber(), 0, true, null, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String message) {

                // Every result code is handled the same way: the dog animation, the success text
                // and the closing countdown, with busyState left at 1.
                olv_anim.showDog();
                startFinishCountdown();
                tv_msg.setText("设备已连接\n校验成功");
            }

            @Override
            public void onError(int code, String message) {
                // An error ends the attempt: busyState returns to 0, the text asks for a retry and
                // shows the message, and the code and message are logged.
                busyState = 0;
                tv_msg.setText("点击重新校验\n" + message);
                olv_anim.showStarsOnly();
                LogUtils.e("错误码：" + code + "  错误信息： " + message);
            }
        });
    }

    /**
     * 延时关闭页面
     * */
    private void startFinishCountdown() {
        // The timer runs for 5000 ms with 1000 ms ticks, so onFinish resets the animation and
        // finishes about five seconds after success.
        finishTimer = new CountDownTimer(5000, 1000) {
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
    protected void initView() {
        titleView.setText("校验管理员密码");
        // GONE removes the time and content lines and their space, unlike INVISIBLE.
        tv_lock_time.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);

        // The room name is set only when it is non-empty; otherwise the layout's text remains.
        if (!TextUtils.isEmpty(lockInfo.getName())) {
            tv_room_name.setText(lockInfo.getName());
        }

        startVerify();
    }

    @OnClick({R.id.olv_anim})
    public void onClick(View v) {
        // A tap retries only when the screen is idle, which after startup happens only after an
        // error.
        if (v.getId() == R.id.olv_anim && busyState == 0) {
            startVerify();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so finish is not called after destroy, then asks LockOpener to
        // disconnect.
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
        // Sizes view_bar to the status bar height. Unlike BleLockActivity, this screen leaves the
        // toolbar title colour unchanged.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);

        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void readExtras(Bundle extras) {
        // Only the lock is read; a missing extra leaves lockInfo null, and initView dereferences
        // it.
        lockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected int getLayoutId() {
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
