/*
 * Activity with no UI: onCreate calls super and then finish(), so it closes at once.
 */
package com.obnotro.lock.manage.ble.dfu;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

}
