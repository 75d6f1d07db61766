/*
 * Request listener; only onResult carries the request id.
 */
package com.obnotro.lock.manage.callback;

/**
 * 数据回调：结果按请求 id 返回，失败返回服务器描述，异常返回异常信息
 */
public interface ResultCallback<T> {
    void onResult(int id, T data);

    void onError(String msg);

    void onException(String msg);
}
