/*
 * Callbacks a screen implements to show loading, failure and no-network states.
 */
package com.obnotro.lock.manage.mvp.base.view;

/**
 * 加载、错误、无网络状态的显示
 */
public interface ProgressView {
    void showLoading(String message);

    void hideLoading();

    void showError(String message);

    void showException(String message);

    void showNetError();
}
