/*
 * Binds LockBleAddUserActivity's spacer and three option rows by id, and nulls them in reset. No
 * click handlers are attached here; the activity sets its own listeners in initView.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LockBleAddUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LockBleAddUserActivity target, Object source) {
    // view_bar stays a plain View because only its layout params are changed.
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.ll_device_admin = (LinearLayout) finder.findRequiredView(source, R.id.ll_device_admin, "field 'll_device_admin'");
    target.ll_device_user = (LinearLayout) finder.findRequiredView(source, R.id.ll_device_user, "field 'll_device_user'");
    target.ll_device_cycle = (LinearLayout) finder.findRequiredView(source, R.id.ll_device_cycle, "field 'll_device_cycle'");
  }

  public static void reset(LockBleAddUserActivity target) {
    target.view_bar = null;
    target.ll_device_admin = null;
    target.ll_device_user = null;
    target.ll_device_cycle = null;
  }
}
