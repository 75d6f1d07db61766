/*
 * Sends home screen requests to one DeviceDataSource, which reports back through this presenter's
 * callback methods. onResult routes each reply by request id: 1 replaces the lock list and count,
 * 2 appends a page, and any other id is read as weather. Server failures reach view.onFailure and
 * exceptions view.onError. Every callback is dropped once the view is detached.
 */
package com.obnotro.lock.manage.presenter;

import android.content.Context;

import com.common.util.JsonUtils;
import com.obnotro.lock.manage.bean.WeatherBean;
import com.obnotro.lock.manage.callback.ResultCallback;
import com.obnotro.lock.manage.device.DeviceDataSource;
import com.obnotro.lock.manage.mvp.BasePresenter;
import com.obnotro.lock.manage.presenter.contract.HomeContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 Presenter：门锁列表（id 1 第一页，2 下一页）与天气（4 自动，5 用户点击）都经 DeviceDataSource 请求，
 * 结果按 id 交给 HomeView
 */
public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements ResultCallback<String> {
    /**
     * Passing this makes the presenter the data source's ResultCallback.
     */
    private final DeviceDataSource dataSource = new DeviceDataSource(this);

    public void getLockList(Context context, String tag, int id, int page) {
        dataSource.loadPage(context, tag, id, page);
    }

    /**
     * Same call as getLockList; only the id the caller passes decides whether onResult replaces
     * (1) or appends (2).
     */
    public void loadMoreLockList(Context context, String tag, int id, int page) {
        dataSource.loadPage(context, tag, id, page);
    }

    public void getWeather(Context context, String tag, int type) {
        dataSource.fetchWeatherByLocation(context, tag, type);
    }

    @Override
    public void onResult(int id, String data) {
        // A detached view drops the reply, so nothing reaches a destroyed screen.
        if (view == null) {
            return;
        }
        switch (id) {
            case 1:
                // The same reply is parsed twice, once for the list and once for the total.
                view.showLockList(dataSource.parseLockList(data));
                view.showDeviceCount(dataSource.parseTotalSize(data));
                break;
            case 2:
                view.showMoreLockList(dataSource.parseLockList(data));
                break;
            // Every id other than 1 and 2, not only 4 and 5, is treated as a weather reply.
            default:
                WeatherBean weather = JsonUtils.fromJson(data, WeatherBean.class);
                // A reply that parses but has no city is taken as an error reply.
                if (weather != null && weather.getCity() != null) {
                    view.showWeather(weather);
                } else {
                    // 天气接口的错误应答：{errcode, errmsg}
                    String msg = "";
                    try {
                        // optString gives "" when errmsg is missing, and malformed JSON leaves msg
                        // "", so the view can get an empty message.
                        msg = new JSONObject(data).optString("errmsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    view.onFailure(msg);
                }
                break;
        }
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            // Server failures share onFailure with weather error replies, while exceptions go to
            // onError.
            view.onFailure(msg);
        }
    }

    @Override
    public void onException(String msg) {
        if (view != null) {
            view.onError(msg);
        }
    }
}
