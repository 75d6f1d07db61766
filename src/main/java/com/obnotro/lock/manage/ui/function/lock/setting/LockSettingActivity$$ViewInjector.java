/*
 * Binds the views of LockSettingActivity's layout to its fields and sends clicks on its setting
 * rows and unbind button to the activity. inject looks up each id in the source through the
 * ButterKnife Finder, casts the view to the field's type and stores it on the target. For
 * clickable views it also installs a listener that passes the clicked view to target.onClick.
 * reset undoes inject by clearing each field it filled, so it belongs after inject, once the views
 * are no longer needed.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;
import com.zcw.togglebutton.XZToggleButton;

public class LockSettingActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Each findRequiredView call
   * fails with its description string when the id is absent from source, so the layout must
   * contain every id listed here.
   */
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.setting.LockSettingActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    // view is reused for each clickable lookup. It holds the found View just long enough to cast
    // it into the field and attach the listener.
    View view;
    // The description names both the field and the method because this one lookup serves two
    // bindings, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.ll_device_name, "field 'll_device_name' and method 'onClick'");
    // The cast throws ClassCastException if the layout declares a different view type under this
    // id.
    target.ll_device_name = (LinearLayout) view;
    // Each row gets its own listener, but all of them call the same target.onClick(View). Telling
    // rows apart is left to onClick, for example by the passed view's id, so a row added here
    // needs a matching case there.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_operate_note, "field 'll_operate_note' and method 'onClick'");
    target.ll_operate_note = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device_check, "field 'll_device_check' and method 'onClick'");
    target.ll_device_check = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device_set_scene, "field 'll_device_set_scene' and method 'onClick'");
    target.ll_device_set_scene = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device_net_status, "field 'll_device_net_status' and method 'onClick'");
    target.ll_device_net_status = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device_pwd, "field 'll_device_pwd' and method 'onClick'");
    target.ll_device_pwd = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device_share, "field 'll_device_share' and method 'onClick'");
    target.ll_device_share = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device_electric, "field 'll_device_electric' and method 'onClick'");
    target.ll_device_electric = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device_time, "field 'll_device_time' and method 'onClick'");
    target.ll_device_time = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_device_setting, "field 'll_device_setting' and method 'onClick'");
    target.ll_device_setting = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_lock, "field 'll_about_lock' and method 'onClick'");
    target.ll_about_lock = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_set_net, "field 'll_set_net' and method 'onClick'");
    target.ll_set_net = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_upload_data, "field 'll_upload_data' and method 'onClick'");
    target.ll_upload_data = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    // These text fields are plain lookups with no listener; they only give the activity handles
    // for showing values.
    target.tv_device_name = (TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_pwd = (TextView) finder.findRequiredView(source, R.id.tv_device_pwd, "field 'tv_device_pwd'");
    target.tv_device_share = (TextView) finder.findRequiredView(source, R.id.tv_device_share, "field 'tv_device_share'");
    target.tv_device_electric = (TextView) finder.findRequiredView(source, R.id.tv_device_electric, "field 'tv_device_electric'");
    target.tv_device_electric_title = (TextView) finder.findRequiredView(source, R.id.tv_device_electric_title, "field 'tv_device_electric_title'");
    target.tv_device_time = (TextView) finder.findRequiredView(source, R.id.tv_device_time, "field 'tv_device_time'");
    target.tv_device_setting = (TextView) finder.findRequiredView(source, R.id.tv_device_setting, "field 'tv_device_setting'");
    // The unbind button is wired exactly like the rows and reaches the same onClick.
    view = finder.findRequiredView(source, R.id.btn_unbind, "field 'btn_unbind' and method 'onClick'");
    target.btn_unbind = (Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    // tbSpock is looked up and cast without a click listener, so no reaction to toggling is wired
    // here.
    target.tbSpock = (XZToggleButton) finder.findRequiredView(source, R.id.tbSpock, "field 'tbSpock'");
  }

  /**
   * Clears, in the same order, every field inject assigned, so the activity no longer holds the
   * views. The click listeners attached during inject are not removed here.
   */
  public static void reset(com.obnotro.lock.manage.ui.function.lock.setting.LockSettingActivity target) {
    target.view_bar = null;
    target.ll_device_name = null;
    target.ll_operate_note = null;
    target.ll_device_check = null;
    target.ll_device_set_scene = null;
    target.ll_device_net_status = null;
    target.ll_device_pwd = null;
    target.ll_device_share = null;
    target.ll_device_electric = null;
    target.ll_device_time = null;
    target.ll_device_setting = null;
    target.ll_about_lock = null;
    target.ll_set_net = null;
    target.ll_upload_data = null;
    target.tv_device_name = null;
    target.tv_device_pwd = null;
    target.tv_device_share = null;
    target.tv_device_electric = null;
    target.tv_device_electric_title = null;
    target.tv_device_time = null;
    target.tv_device_setting = null;
    target.btn_unbind = null;
    target.tbSpock = null;
  }
}
