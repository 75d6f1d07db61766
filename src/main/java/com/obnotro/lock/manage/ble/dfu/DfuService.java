/*
 * Subclass of the library's DFU service that changes only the activity class returned for its
 * notifications.
 */
package com.obnotro.lock.manage.ble.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * 蓝牙模块固件升级服务（Nordic DFU）；通知栏点击打开 NotificationActivity
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
