/*
 * Binds the rename screen's views: inject looks up the name field, the update button and the
 * status bar placeholder by id in source and assigns them to the activity's fields, and reset sets
 * all three back to null.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class UpdateLockNameActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UpdateLockNameActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'");
        target.et_device_name = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_update, "field 'btn_update'");
        target.btn_update = (Button) view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
    }

    public static void reset(UpdateLockNameActivity target) {
        target.et_device_name = null;
        target.btn_update = null;
        target.view_bar = null;
    }
}
