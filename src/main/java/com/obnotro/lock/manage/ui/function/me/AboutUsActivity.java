/*
 * Fills the About screen. The app name and company name come from string resources, and the
 * version is read at runtime from the package manager's record of this app. The action bar shows
 * only an up arrow, and the title goes into the base class's titleView.
 */
package com.obnotro.lock.manage.ui.function.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;

/**
 * 关于我们: the app's name and version and the company name (opened from SettingActivity).
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void readExtras(Bundle bundle) {
    }

    @Override
    protected void initView() {
        // Title text is turned off on the action bar because titleView carries it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText(R.string.me_about_us);
        ((TextView) findViewById(R.id.tv_about_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_about_company)).setText(R.string.company_name);
        try {
            // Takes versionName of this very package and prefixes it with V, so a versionName of
            // x.y shows as Vx.y.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_about_version)).setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the trace is logged and the version view keeps its layout text.
            e.printStackTrace();
        }
    }

    @Override
    protected void onEvent(Event event) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {
    }

    @Override
    protected void onNetworkDisconnected() {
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

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }
}
