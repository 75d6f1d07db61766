package com.obnotro.lock.manage.ui.function.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.obsessive.library.b.a_2;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;

/**
 * 关于我们: the app's name and version and the company name (opened from SettingActivity).
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int l() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void a(Bundle bundle) {
    }

    @Override
    protected void o() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText(R.string.me_about_us);
        ((TextView) findViewById(R.id.tv_about_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_about_company)).setText(R.string.company_name);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_about_version)).setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void a(a_2 event) {
    }

    @Override
    protected View m() {
        return null;
    }

    @Override
    protected void a(NetUtils.NetType netType) {
    }

    @Override
    protected void r() {
    }

    @Override
    protected boolean p() {
        return false;
    }

    @Override
    protected boolean q() {
        return false;
    }

    @Override
    protected boolean s() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode n() {
        return null;
    }
}
