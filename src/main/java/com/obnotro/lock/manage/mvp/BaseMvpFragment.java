package com.obnotro.lock.manage.mvp;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnotro.lock.manage.ui.base.BaseFragment;

/**
 * MVP 片段基类：第二个类型参数的 Presenter 在附着时创建（需要公开的无参构造）并绑定本片段为视图，
 * 销毁时解绑；因此 initView() 中即可使用 presenter。
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {
    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        if (presenter == null) {
            presenter = instantiateTypeArgument(this, 1);
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /** 界面标志位（子类给出，基类不读取） */
    protected abstract boolean n();

    /** 页面的列表视图，没有则为 null */
    public abstract RecyclerView getRecyclerView();

    /** 显示刷新状态：加载目标是下拉刷新控件时转动其进度，结果到达后由页面停止 */
    public void q() {
        View target = getLoadingTargetView();
        if (target instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) target).setRefreshing(true);
        }
    }
}
