package com.obnotro.lock.manage.ui.base;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.mvp.base.view.ProgressView;
import com.obnotro.lock.manage.ui.activity.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity extends BaseAppCompatActivity implements ProgressView
{
    private static final String TAG = BaseActivity.class.getSimpleName();

    private static final String NAVIGATION_BAR_KEY = "navigationbar_is_min";

    protected Toolbar toolbar;
    protected TextView titleView;

    public ImmersionBar statusBar;

    @Override
    public void showLoading(String message) {
        toggleLoading(true, message);
    }

    @Override
    public void showException(String message) {
        toggleError(true, message, null);
    }

    @Override
    public void hideLoading() {
        toggleLoading(false, (String) null);
    }

    @Override
    public void showNetError()
    {
        toggleNetworkError(true, (View.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (LockApplication.lastStatus == -1)
        {
            redirectToSplash();
        }
        initStatusBar();

        if(OSUtils.f()){
            LogUtils.e(new Object[]{TAG, "isEMUI3_1"});
            getContentResolver().registerContentObserver(Settings.System.getUriFor(NAVIGATION_BAR_KEY), true, navBarObserver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(navBarObserver);
        if(this.statusBar != null) {
            this.statusBar.a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        toolbar = ButterKnife.findById(this, R.id.common_toolbar);
        titleView = ButterKnife.findById(this, R.id.tv_title);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    KeyboardUtils.hideSoftInput(BaseActivity.this);
                    finish();
                }
            });
        }
    }

    protected LockApplication getLockApplication()
    {
        return (LockApplication) getApplication();
    }

    protected void initStatusBar()
    {
        statusBar = ImmersionBar.g(this);
        statusBar.c();
    }

    protected void redirectToSplash()
    {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(String message)
    {
        toggleError(true, message, null);
    }

    // EMUI 3.1 上导航栏显示/隐藏切换时重新设置导航栏
    private ContentObserver navBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (Settings.System.getInt(BaseActivity.this.getContentResolver(), NAVIGATION_BAR_KEY, 0) == 1) {
                statusBar.g().c();
            }else{
                statusBar.g(android.R.color.black).c(false).c();
            }
        }
    };

    public <T> T instantiateTypeArgument(Object objectInstance, int typeArgumentIndex)
    {
        try
        {
            final ParameterizedType superClassType = (ParameterizedType) objectInstance.getClass().getGenericSuperclass();
            final Type type = superClassType.getActualTypeArguments()[typeArgumentIndex];
            final Class<T> typeArgument = (Class<T>) type;
            return typeArgument.newInstance();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
