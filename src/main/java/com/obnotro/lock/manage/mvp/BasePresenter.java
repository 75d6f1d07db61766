/*
 * Subclasses must check view for null before use, since detachView clears it.
 */
package com.obnotro.lock.manage.mvp;

/**
 * Presenter 基类：持有所绑定的视图，解绑后视图为 null，结果不再下发
 */
public abstract class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
