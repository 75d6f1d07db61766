/*
 * Shows a time-limited temporary unlock password for one lock, counts down how long it stays
 * valid, and lets the user copy or share it. readExtras takes the lock and its base password from
 * the extras. initView then uses TotpUtils to derive the password and validity from the current
 * Unix second, with a serial-number-based variant for locks whose model is F1. It also starts a
 * CountDownTimer that updates the remaining time each second and closes the screen at zero. The
 * share board's listener sends a screenshot to WEIXIN or QQ or a text via SMS, and onDestroy
 * cancels the timer.
 */
package com.obnotro.lock.manage.ui.function.lock.temp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.common.widget.progress.CircleProgress;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.util.TotpUtils;
import com.obnotro.lock.manage.util.ShareBoardHelper;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class TempLockDetailActivity extends BaseActivity {
    /**
     * Every callback is empty, so the outcome of a share is not acted on; being static, one
     * instance serves all activities.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {


        }
    };
    @InjectView(R.id.progress)
    CircleProgress progress;
    @InjectView(R.id.tv_device_name)
    TextView tv_device_name;
    @InjectView(R.id.tv_temp_pwd)
    TextView tv_temp_pwd;
    @InjectView(R.id.tv_temp_time)
    TextView tv_temp_time;
    @InjectView(R.id.btn_share)
    Button btn_share;
    @InjectView(R.id.btn_copy)
    Button btn_copy;
    @InjectView(R.id.view_bar)
    View view_bar;

    private LockInfo lockInfo;
    /**
     * password is the base secret from the extras. tempPassword and validTime are set in initView
     * and read later by sharing and copying, so those actions depend on initView having run.
     */
    private String password, tempPassword, validTime;

    /**
     * Kept as a field so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;

    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        // A null platform does nothing. For WEIXIN and QQ the current screen is captured as a
        // bitmap and sent as an image. For SMS a text is sent instead. Any other platform is
        // ignored.
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
            if (shareMedia != null) {
                Bitmap bmp = KeyboardUtil.captureScreen(TempLockDetailActivity.this);
                UMImage image = new UMImage(TempLockDetailActivity.this, bmp);
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    new ShareAction(TempLockDetailActivity.this).setPlatform(shareMedia).withMedia(image).setCallback(shareListener).share();
                } else if (shareMedia == SHARE_MEDIA.QQ) {
                    new ShareAction(TempLockDetailActivity.this).setPlatform(shareMedia).withMedia(image).setCallback(shareListener).share();
                } else if (shareMedia == SHARE_MEDIA.SMS) {
                    // The two %s placeholders are filled in order with tempPassword and validTime.
                    // The company name and web strings are concatenated into the format text
                    // before formatting.
                    new ShareAction(TempLockDetailActivity.this).setPlatform(shareMedia).withText(String.format("【" + getString(R.string.company_name) + "】分享钥匙临时密码：%s,有效时间：%s 。进入" + getString(R.string.company_name) + "官网了解更多" + getString(R.string.company_web), tempPassword, validTime)).setCallback(shareListener).share();
                }
            }
        }
    };

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void readExtras(Bundle args) {
        // Reads the lock under "LockInfo" and the base password under "pwd"; lockInfo may be null,
        // which initView tolerates.
        lockInfo = (LockInfo) args.getSerializable("LockInfo");
        password = args.getString("pwd");


    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType networkType) {

    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }


    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void initView() {
        titleView.setText(getString(R.string.fragment_first_temp_pass));
        // The ring starts full; setDurationTime below gives it the countdown length.
        progress.setPercentage(100);
        progress.setValue(100);
        if (this.lockInfo != null) {
            tv_device_name.setText(this.lockInfo.getName());
        }
        /// 获取当前时间的秒数
        long timeSec = System.currentTimeMillis() / 1000;
        long remainingSec = TotpUtils.getRemainingSeconds(timeSec);
        validTime = TotpUtils.getValidTime(timeSec);
        // model is null when no lock was passed, so the F1 test below also guarantees lockInfo is
        // non-null before getSerialNumber is called.
        String model = this.lockInfo == null ? null : this.lockInfo.getModel();

        // toUpperCase makes the match case-insensitive, so "f1" takes this branch too.
        if (!TextUtils.isEmpty(model) && model.toUpperCase().equals("F1")) {
            /// F1锁的逻辑
            tempPassword = TotpUtils.generateSerialPassword(password, this.lockInfo.getSerialNumber(), timeSec, 8);
            // F1 locks have their own validity window, so the remaining seconds and valid time
            // computed above are replaced with the F1 values.
            remainingSec = TotpUtils.getF1RemainingSeconds(timeSec);
            validTime = TotpUtils.getF1ValidTime(timeSec);
        } else {
            /// 其他锁
            tempPassword = TotpUtils.generatePassword(password, timeSec, 8);
            // Other models derive the password from the base password and time only.
            remainingSec = TotpUtils.getRemainingSeconds(timeSec);
            validTime = TotpUtils.getValidTime(timeSec);
        }
        /// 显示密码
        tv_temp_pwd.setText(String.format("%s", tempPassword));
        /// 剩余有效时间
        LogUtils.d("NationzTotp", "" + remainingSec);
        // Counts down remainingSec seconds in one-second ticks. The text shows minutes and seconds
        // while at least a minute is left, then seconds only. For example, 95000 ms gives 95/60 =
        // 1 and 95%60 = 35, so "1分35秒", and 45000 ms gives "45秒".
        countDownTimer = new CountDownTimer(remainingSec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if ((millisUntilFinished / 1000 / 60) >= 1) {
                    tv_temp_time.setText((millisUntilFinished / 1000 / 60) + "分" + (millisUntilFinished / 1000 % 60) + "秒");
                } else {
                    tv_temp_time.setText((millisUntilFinished / 1000 % 60) + "秒");
                }
            }

            @Override
            public void onFinish() {
                // When the validity window ends the screen closes, so an expired password does not
                // stay on display.
                TempLockDetailActivity.this.finish();
            }
        }.start();
        // Given the same millisecond duration as the countdown above.
        progress.setDurationTime(remainingSec * 1000);

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_temp_lock;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @OnClick({R.id.btn_share, R.id.btn_copy})
    public void onClick(View v) {
        // Both buttons reach here through the listeners set in the view injector, and they are
        // told apart by id.
        if (v.getId() == R.id.btn_share) {
            ShareBoardHelper.showShareBoard(context, ShareBoardHelper.PLATFORMS, shareBoardListener);
        } else if (v.getId() == R.id.btn_copy) {
            // Copies the password currently on screen.
            copyToClipboard(this, tempPassword, "密码已复制到剪贴板");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls after destruction. The null check
        // covers a destroy that happens before initView created the timer.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // view_bar is sized to the status bar height so it fills the area behind the bar. The
        // status bar is then made white with dark icons.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(TempLockDetailActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // Shows the up arrow and the title but hides the home icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }


    /**
     * Replaces the primary clipboard with text as unlabelled plain text. A toast appears only when
     * toastMsg is non-empty, so null or "" copies silently.
     */
    public static void copyToClipboard(Context context, String text, String toastMsg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showShortToast(toastMsg);
        }
    }
}
