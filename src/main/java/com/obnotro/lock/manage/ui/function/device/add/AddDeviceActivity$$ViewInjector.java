/*
 * Binds AddDeviceActivity's five @InjectView fields by resource id, casting each view found in
 * source to the field's type. findRequiredView fails when an id is missing, and the string names
 * the field for that error. reset nulls the same fields so the activity no longer holds its views.
 */
package com.obnotro.lock.manage.ui.function.device.add;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class AddDeviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.device.add.AddDeviceActivity target, Object source) {
    target.et_device_code = (android.widget.EditText) finder.findRequiredView(source, R.id.et_device_code, "field 'et_device_code'");
    target.iv_scan = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_scan, "field 'iv_scan'");
    target.btn_next = (android.widget.Button) finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.view_bar = (android.view.View) finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_scan = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_scan, "field 'tv_scan'");
  }

  public static void reset(com.obnotro.lock.manage.ui.function.device.add.AddDeviceActivity target) {
    target.et_device_code = null;
    target.iv_scan = null;
    target.btn_next = null;
    target.view_bar = null;
    target.tv_scan = null;
  }
}
