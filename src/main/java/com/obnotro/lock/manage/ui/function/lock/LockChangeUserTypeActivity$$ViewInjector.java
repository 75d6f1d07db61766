/*
 * Binds LockChangeUserTypeActivity's spacer and three option rows by id, and nulls them in reset.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LockChangeUserTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LockChangeUserTypeActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.ll_device_time_pwd = (LinearLayout) finder.findRequiredView(source, R.id.ll_device_time_pwd, "field 'll_device_time_pwd'");
    // The count and temp rows are looked up by ids ending in _pw, while their fields end in _pwd;
    // the message text names the field, not the id.
    target.ll_device_count_pwd = (LinearLayout) finder.findRequiredView(source, R.id.ll_device_count_pw, "field 'll_device_count_pwd'");
    target.ll_device_temp_pwd = (LinearLayout) finder.findRequiredView(source, R.id.ll_device_temp_pw, "field 'll_device_temp_pwd'");
  }

  public static void reset(LockChangeUserTypeActivity target) {
    target.view_bar = null;
    target.ll_device_time_pwd = null;
    target.ll_device_count_pwd = null;
    target.ll_device_temp_pwd = null;
  }
}
