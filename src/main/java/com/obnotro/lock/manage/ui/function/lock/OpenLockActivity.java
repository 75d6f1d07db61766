/*
 * Screen that starts unlocking a lock as soon as it opens. readExtras takes the LockInfo from the
 * "LockInfo" extra. initView starts a ripple animation, fills the room name, battery and type
 * texts, and sends the first open request through LockOpener. btn_open sends a new request only
 * while openingState is 0. The state is set to 1 before each send and returns to 0 on result code
 * 0 or on onError, and both of those also start a countdown that finishes the screen. onDestroy
 * cancels that countdown and disconnects the device.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.obnotro.lock.manage.widget.WaveView;

public class OpenLockActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.wave_view)
    WaveView wave_view;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    @InjectView(R.id.tv_look_state)
    TextView tv_look_state;
    @InjectView(R.id.tv_lock_power)
    TextView tv_lock_power;
    @InjectView(R.id.tv_lock_type)
    TextView tv_lock_type;
    @InjectView(R.id.tv_open)
    TextView tv_open;
    @InjectView(R.id.tv_lock_open)
    TextView tv_lock_open;
    @InjectView(R.id.btn_open)
    Button btn_open;
    @InjectView(R.id.tv_room_name)
    TextView tv_room_name;
    /**
     * Set only in readExtras and dereferenced in initView and sendOpenRequest, so readExtras must
     * run before initView.
     */
    private LockInfo lockInfo;//门锁的实体
    //关闭界面的倒计时
    CountDownTimer countDownTimer;
    // 开门请求的状态：0 空闲，1 请求中
    private int openingState = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_lock;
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
    @SuppressLint({""})
    protected  void initView(){
        // The ripple runs with a 10000 ms duration and grows from an eighth of the screen width to
        // four ninths of it, using integer division. On a 1080 px wide screen that is 135 px to
        // 480 px.
        wave_view.setDuration(10000l);
        // 设置圆环最大的半径大小
        wave_view.setMaxRadius(ScreenUtil.getScreenWidth(context) * 4 / 9);
        // 设置圆环的初始半径
        wave_view.setInitialRadius(ScreenUtil.getScreenWidth(context) / 8);
        // 设置圆环的样式为填充
        wave_view.setStyle(Paint.Style.FILL);
        // 设置圆环的颜色
        wave_view.setColor(ContextCompat.getColor(context, R.color.app_color));
        //设置先快后慢的插值器
        wave_view.setInterpolator(new LinearOutSlowInInterpolator());
        // 启动
        wave_view.start();

        String name = lockInfo.getName();
        if (!TextUtils.isEmpty(name)){
            tv_room_name.setText(name);
        }
        // When no battery level is present, the else branch writes the bare label, which still
        // replaces any text the layout held.
        String batteryLevel = lockInfo.getBatteryLevel();
        if (!TextUtils.isEmpty(batteryLevel)){
            tv_lock_power.setText(getString(R.string.fragment_first_lock_power)+batteryLevel);
        }else{
            tv_lock_power.setText(getString(R.string.fragment_first_lock_power)+"");

        }
        tv_lock_type.setText(getString(R.string.fragment_first_lock_type)+getString(R.string.lock_type_bluetooth));
        // The state is set before the send, so a tap on btn_open during this automatic first
        // request is ignored.
        openingState = 1;
        sendOpenRequest();
    }

    //发送开锁请求
    private void sendOpenRequest() {
        tv_lock_open.setText("");
        // The request uses the lock's serial number. Code 0 starts the close countdown and returns
        // openingState to 0. Code 2 changes only tv_lock_open, and other codes do nothing here.
        // onError also starts the countdown and resets the state, so an error closes the screen
        // when the countdown ends too.
        LockOpener.openLock(this, lockInfo.getSerialNumber(), 1, false, null, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 0){
                    startCountdown();
                    openingState =0;
                    tv_lock_open.setText("");
                }else if(2 == code){
                    tv_lock_open.setText("");
                }
            }

            @Override
            public void onError(int code, String msg) {
                startCountdown();
                openingState =0;
                tv_lock_open.setText("");
            }
        });
    }

    @OnClick(R.id.btn_open)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_open) {
            if (openingState ==0) {
                openingState =1;
                sendOpenRequest();
            }
        }
    }

    @Override
    protected  void   onDestroy(){
        super.onDestroy();
        // Cancelling the timer stops its onFinish from calling finish() after the activity is
        // destroyed. LockOpener is then told to disconnect.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        LockOpener.disconnectDevice();
    }

    //开始倒计时
    private void startCountdown() {
        // CountDownTimer(6000, 1000) runs for six seconds with a tick each second. onTick is
        // empty, so only onFinish acts, and it finishes the activity.
        countDownTimer =  new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                //倒计时完成后  关闭当前的activity 界面
                finish();
            }
        }.start();
    }

    @Override
    protected  void onNetworkDisconnected() {

    }
    @Override
    protected  void readExtras(Bundle args) {
        // Casts the Serializable stored under "LockInfo". args must carry it, because initView
        // reads lockInfo without a null check.
        lockInfo = (LockInfo) args.getSerializable("LockInfo");
    }
    @Override
    protected void onEvent(com.github.obsessive.library.event.Event eventMessage){

    }

    @Override
    protected boolean isTransitionEnabled(){
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    /**
     * 初始化沉浸式状态栏
     */
    @Override
    protected void initStatusBar() {
        // 初始化沉浸式状态栏
        super.initStatusBar();
        // view_bar takes full width and the status bar's height, reserving that strip. The toolbar
        // and status bar are both white here, with dark status bar icons.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white)
                .statusBarColor(R.color.white).statusBarDarkFont(true).init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        //设置标题字体颜色
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }
}
