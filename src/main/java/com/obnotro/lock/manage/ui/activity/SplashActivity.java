package com.obnotro.lock.manage.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.util.AppInfo;
import com.common.util.SpUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.login.GuideActivity;

public class SplashActivity extends BaseActivity {
    private static final String VERSION_CODE_KEY = "versionCode";
    @InjectView(R.id.ll_splash)
    LinearLayout ll_splash;

    @InjectView(R.id.splash_version_name)
    TextView mVersionName;

    @InjectView(R.id.splash_copyright)
    TextView mCopyright;

    @InjectView(R.id.splash_image)
    ImageView splash_image;

    int currentVersionCode ;

    @Override
    protected int getLayoutId() {
        LockApplication.lastStatus = 0;
        return R.layout.activity_splash;

    }

    @Override
    protected void initView() {

        try {
            String version = String.format(getResources().getString(R.string.splash_version), AppInfo.getVersionName());
            mVersionName.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
             currentVersionCode =  AppInfo.getVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash);
        animation.setAnimationListener(new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            SpUtils instance = SpUtils.getInstance();
            int savedVersionCode = instance.getInt(VERSION_CODE_KEY, 0);
            int currentVersionCode = SplashActivity.this.currentVersionCode;

            if (currentVersionCode > savedVersionCode) {
                instance.putInt(VERSION_CODE_KEY, currentVersionCode);
                navigateAndFinish(GuideActivity.class);
            } else if (LockApplication.getInstance().isLoggedIn()) {
                String pwd = instance.getString("changePassword");
                if (TextUtils.isEmpty(pwd)) {
                    navigateAndFinish(MainActivity.class);
                } else {
                    instance.putString("password","");
                    instance.putString("changePassword","");
                    navigateAndFinish(LoginActivity.class);
                }
            } else {
                navigateAndFinish(LoginActivity.class);
            }
        }
    });
    splash_image.startAnimation(animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        statusBar.h(true).c();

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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }
}
