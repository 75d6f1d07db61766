/*
 * First step of getting a temporary lock password. The user types a password, and the button is
 * enabled once the text is long enough. Pressing it adds the trimmed text as pwd to the extras
 * bundle this screen received, then opens TempLockDetailActivity with that same bundle. The next
 * screen therefore gets every entry the bundle already held, plus pwd.
 */
package com.obnotro.lock.manage.ui.function.lock.temp;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;

public class TempLockActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.et_password)
    EditText et_password;

    @InjectView(R.id.btn_get_pwd)
    Button btn_get_pwd;

    /**
     * Extras kept from readExtras; onClick writes into this bundle, so it must be non-null by the
     * first click.
     */
    private Bundle args;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temp_lock;
    }

    @Override
    protected void readExtras(Bundle args) {
        this.args = args;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void initView() {
        watchPasswordInput();
    }

    @OnClick({R.id.btn_get_pwd})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_get_pwd) {
            // The value is trimmed here, but the watcher counts untrimmed text: "12345 " has
            // length 6, enables the button, and sends "12345".
            String pwd = et_password.getText().toString().trim();
            args.putString("pwd", pwd);

            navigateTo(TempLockDetailActivity.class, args);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Sizes the view_bar placeholder to the status bar height so the layout starts below the
        // transparent status bar.
        int statusHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight);
        view_bar.setLayoutParams(statusBarParams);

        statusBar.addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        //显示返回
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //显示标题
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        //标题
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }



    // 密码不少于六位时才启用按钮
    public void watchPasswordInput() {
        // Sets the starting state before the watcher exists. A field that already holds any text
        // enables the button, because the six-character limit applies only from the first edit
        // onward.
        if (null == (et_password.getText().toString()) || et_password.getText().toString().equals("")) {
            btn_get_pwd.setEnabled(false);
        } else {
            btn_get_pwd.setEnabled(true);
        }
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every change from the field's current text: 5 characters
                // disable the button, and 6 or more enable it.
                if (null == (et_password.getText().toString())
                        || "".equalsIgnoreCase(et_password.getText().toString())
                        || et_password.getText().length() < 6) {
                    btn_get_pwd.setEnabled(false);
                } else {
                    btn_get_pwd.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

}
