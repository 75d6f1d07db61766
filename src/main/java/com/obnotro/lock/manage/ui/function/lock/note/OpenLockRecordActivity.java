package com.obnotro.lock.manage.ui.function.lock.note;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.lock.note.fragment.BleOpenNoteFragment;
import com.obnotro.lock.manage.ui.function.lock.note.fragment.OpenNoteFragment;

public class OpenLockRecordActivity extends BaseActivity{

    @InjectView(R.id.view_bar)
    View view_bar;
    Bundle args;
    int recordType;

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_lock_record;
    }

    @Override
    protected void readExtras(Bundle bundle) {
        args = bundle;
        recordType = bundle.getInt("record_type");
    }

    @Override
    protected void initView() {
        titleView.setText("开锁记录");


        Fragment fragment;
        if (recordType==0) {  //蓝牙 开锁记录
            fragment = new BleOpenNoteFragment();
        }else {
            fragment = new OpenNoteFragment();
        }
        fragment.setArguments(args);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_record, fragment);
        transaction.commit();

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        statusBar
                .a(toolbar, R.color.white, R.color.white)
                .k(R.color.white)
                .h(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));

    }


    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onEvent(Event event) {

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
