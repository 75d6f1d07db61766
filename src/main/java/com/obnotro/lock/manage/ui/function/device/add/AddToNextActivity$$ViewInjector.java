/*
 * Binds the six @InjectView fields of AddToNextActivity by resource id, casting each view found in
 * source to its declared type. findRequiredView fails when an id is missing from the layout, and
 * the string names the field for that error. reset sets all six fields back to null.
 */
package com.obnotro.lock.manage.ui.function.device.add;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class AddToNextActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.device.add.AddToNextActivity target, Object source) {
    target.et_admin_pwd = (android.widget.EditText) finder.findRequiredView(source, R.id.et_admin_pwd, "field 'et_admin_pwd'");
    target.et_device_name = (android.widget.EditText) finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'");
    target.btn_add = (android.widget.Button) finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
    target.view_bar = (android.view.View) finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.ll_nb_lock = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_nb_lock, "field 'll_nb_lock'");
    target.tv_msg = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
  }

  public static void reset(com.obnotro.lock.manage.ui.function.device.add.AddToNextActivity target) {
    target.et_admin_pwd = null;
    target.et_device_name = null;
    target.btn_add = null;
    target.view_bar = null;
    target.ll_nb_lock = null;
    target.tv_msg = null;
  }
}
