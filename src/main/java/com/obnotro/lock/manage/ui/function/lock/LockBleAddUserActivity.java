package com.obnotro.lock.manage.ui.function.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;

public class LockBleAddUserActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.ll_device_admin)
    LinearLayout ll_device_admin;
    @InjectView(R.id.ll_device_user)
    LinearLayout ll_device_user;
    @InjectView(R.id.ll_device_cycle)
    LinearLayout ll_device_cycle;

    // 0 - admin  1- user  2 - limit time user
    public static final int TYPE_ADMIN = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_CYCLE = 2;

    private Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_add_user;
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
        titleView.setText("添加用户");

        ll_device_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("type", TYPE_ADMIN);
                navigateTo(BleLockActivity.class, bundle);
            }
        });

        ll_device_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("type", TYPE_USER);
                navigateTo(BleLockActivity.class, bundle);
            }
        });

        ll_device_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(LockTimeUserActivity.class, bundle);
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
