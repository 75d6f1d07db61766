package com.obnotro.lock.manage.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.common.widget.loadingView.LoadingView;
import com.github.obsessive.library.base.BaseLazyFragment;
import com.gyf.barlibrary.ImmersionBar;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.mvp.base.view.ProgressView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment extends BaseLazyFragment implements ProgressView
{
    /**
     * 当前是否可见
     */
    protected boolean isVisibleToUser;

    /**
     * 视图是否加载完毕
     */
    protected boolean isViewCreated;

    /**
     * 是否已初始化
     */
    protected boolean isInitialized;

    protected ImmersionBar immersionBar;

    private void lazyLoadIfReady()
    {
        if (isVisibleToUser && isInitialized && isLazyLoadEnabled())
        {
            initStatusBar();
        }
    }

    @Override
    public void showError(String message)
    {
        toggleError(true, message, null);
    }

    @Override
    public void showLoading(String message)
    {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.loading_view, null, true);
        ((LoadingView) contentView.findViewById(R.id.loading_progress))
                .setText(message);
        showLoadingView(contentView);
    }

    @Override
    public void showException(String message)
    {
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

    protected void initStatusBar()
    {
        immersionBar = ImmersionBar.a(this);
        immersionBar.f(false).c();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG_LOG);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG_LOG);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (isPreloadEnabled())
        {
            isViewCreated = true;
            isInitialized = true;
            lazyLoadIfReady();
        }
        else if (isLazyLoadEnabled())
        {
            initStatusBar();
        }
    }

    protected void lazyLoad()
    {
        lazyLoadIfReady();
    }

    protected boolean isPreloadEnabled()
    {
        return true;
    }

    protected boolean isLazyLoadEnabled()
    {
        return true;
    }

    public <T> T instantiateTypeArgument(Object objectInstance, int typeArgumentIndex)
    {
        try
        {
            final ParameterizedType superClassType = (ParameterizedType) objectInstance.getClass().getGenericSuperclass();
            final Type type = superClassType.getActualTypeArguments()[typeArgumentIndex];
            final Class<T> typeArgument = (Class<T>) type;
            return typeArgument.newInstance();
        }
        catch (Fragment.InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (java.lang.InstantiationException e)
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
