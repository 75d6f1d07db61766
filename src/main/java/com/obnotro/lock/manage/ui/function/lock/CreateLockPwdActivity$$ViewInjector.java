/*
 * Binds the screen's view fields from its layout and later clears them. inject looks up each of
 * the fourteen views by resource id through the finder, casts it to the field's declared type and
 * stores it on the target; reset sets the same fourteen fields back to null, so the target no
 * longer holds them.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class CreateLockPwdActivity$$ViewInjector {
  /**
   * Every lookup is required: the description string names the field in the error raised when the
   * source has no view with that id. A cast throws ClassCastException if the layout holds a view
   * of a different type.
   */
  public static void inject(ButterKnife.Finder finder, final CreateLockPwdActivity target, Object source) {
    View view;
    // view_bar stays a plain View because initStatusBar only changes its layout params.
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.iv_randow, "field 'iv_randow'");
    target.iv_randow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_admin_title, "field 'tv_admin_title'");
    target.tv_admin_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_temp_explain, "field 'tv_temp_explain'");
    target.tv_temp_explain = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_setting_pwd, "field 'et_setting_pwd'");
    target.et_setting_pwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_start_time, "field 'll_start_time'");
    target.ll_start_time = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_end_time, "field 'll_end_time'");
    target.ll_end_time = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_pwd_type, "field 'll_pwd_type'");
    target.ll_pwd_type = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_count, "field 'et_count'");
    target.et_count = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'btn_setting'");
    target.btn_setting = (Button) view;
    view = finder.findRequiredView(source, R.id.tab_pwd, "field 'tab_pwd'");
    target.tab_pwd = (TabLayout) view;
  }

  /**
   * Must mirror inject field for field: a field added there should also be cleared here.
   */
  public static void reset(CreateLockPwdActivity target) {
    target.view_bar = null;
    target.iv_randow = null;
    target.tv_title = null;
    target.tv_admin_title = null;
    target.tv_temp_explain = null;
    target.et_setting_pwd = null;
    target.tv_end_time = null;
    target.tv_start_time = null;
    target.ll_start_time = null;
    target.ll_end_time = null;
    target.ll_pwd_type = null;
    target.et_count = null;
    target.btn_setting = null;
    target.tab_pwd = null;
  }
}
