/*
 * Final screen of the add-device flow, reached from AddToNextActivity after a successful submit.
 * Its only action is the btn_add click, which the generated injector sends to onClick and which
 * finishes the activity. initStatusBar sizes view_bar to the status bar height, as the other
 * screens in this flow do.
 */
package com.obnotro.lock.manage.ui.function.device.add;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;

public class AddResultActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;

    /**
     * The switch on the view id lets one handler serve several ids; only btn_add is bound, and
     * pressing it closes this screen with finish().
     */
    @OnClick({R.id.btn_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add://完成
                finish();
                break;
        }
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected void readExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_result;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void initView() {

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
    protected void initStatusBar() {
        super.initStatusBar();
        // view_bar is set to the status bar height so the layout clears the status bar.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        statusBar.a(toolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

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
}
