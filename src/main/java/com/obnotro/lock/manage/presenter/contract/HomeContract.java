package com.obnotro.lock.manage.presenter.contract;

import com.obnotro.lock.manage.bean.WeatherBean;
import com.obnotro.lock.manage.bean.device.LockInfo;

import java.util.List;

/**
 * 首页：门锁列表与天气
 */
public interface HomeContract {

    interface HomeView {
        /** 服务器返回的失败描述 */
        void onFailure(String msg);

        /** 请求异常 */
        void onError(String msg);

        /** 第一页门锁 */
        void showLockList(List<LockInfo> lockList);

        /** 下一页门锁 */
        void showMoreLockList(List<LockInfo> lockList);

        void showWeather(WeatherBean weatherBean);

        /** 门锁总数 */
        void showDeviceCount(int count);
    }
}
