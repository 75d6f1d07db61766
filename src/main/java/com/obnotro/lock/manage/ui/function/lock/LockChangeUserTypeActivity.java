package com.obnotro.lock.manage.ui.function.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;

public class LockChangeUserTypeActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.ll_device_time_pwd)
    LinearLayout ll_device_time_pwd;
    @InjectView(R.id.ll_device_count_pw)
    LinearLayout ll_device_count_pwd;
    @InjectView(R.id.ll_device_temp_pw)
    LinearLayout ll_device_temp_pwd;

    private Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_change_pw_type;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected TransitionMode getTransitionMode() {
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
    protected void initView() {
        titleView.setText("用户类型");

        ll_device_time_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(LockAddAdminActivity.class, bundle);
            }
        });

        ll_device_count_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("type", 0);
                navigateTo(CreateLockPwdActivity.class, bundle);
            }
        });

        ll_device_temp_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(LockCodeActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int mStatusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mStatusBarHeight);
        view_bar.setLayoutParams(linearParams);

        statusBar.a(toolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent)
                .h(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

    }


    @Override
    protected void readExtras(Bundle arguments) {
        bundle = arguments;
    }


    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

}
