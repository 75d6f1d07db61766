package com.obnotro.lock.manage.ui.function.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.dialog.CommonDialog;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.common.widget.layout.CommonListRow;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.activity.ResetPwdActivity;
import com.obnotro.lock.manage.ui.base.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.btn_exit)
    Button btn_exit;
    @InjectView(R.id.cr_name)
    CommonListRow cr_name;
    @InjectView(R.id.cr_agreement)
    CommonListRow cr_agreement;
    @InjectView(R.id.cr_area)
    CommonListRow cr_area;
    @InjectView(R.id.cr_about_us)
    CommonListRow cr_about_us;// 关于我们

    @Override
    protected void initView() {
        tv_title.setText("");
        cr_about_us.setOnClickListener(this);
        cr_name.setOnClickListener(this);
        cr_agreement.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cr_about_us) {
            navigateTo(AboutUsActivity.class);
        } else if (view.getId() == R.id.cr_name) {
            navigateTo(ResetPwdActivity.class);//更改密码
        } else if (view.getId() == R.id.btn_exit) {
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setMessage("退出后将不能管理智能锁\n您确定退出吗?");
            dialog.adjustTitleBarHeight();
            dialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtils.getInstance().putString("sn-list", "");
                    setResult(RESULT_OK);
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.cr_agreement) {
            navigateTo(UserAgreementActivity.class);
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarH = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarH);
        view_bar.setLayoutParams(layoutParams);
        statusBar.a(toolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void readExtras(Bundle bundle) {

    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected View getLoadingTargetView() {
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
    protected boolean isTransitionEnabled() {
        return true;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }
}
