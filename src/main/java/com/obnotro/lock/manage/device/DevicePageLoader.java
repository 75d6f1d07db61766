/*
 * Contract for loading one page of devices for a request ID and page number.
 */
package com.obnotro.lock.manage.device;

import android.content.Context;

public interface DevicePageLoader {
    void loadPage(Context context, String tag, int id, int current);
}
