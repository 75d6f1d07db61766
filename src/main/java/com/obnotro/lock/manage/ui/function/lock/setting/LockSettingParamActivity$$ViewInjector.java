/*
 * Binds the views of LockSettingParamActivity's parameter screen to its fields and sends clicks on
 * ten views to the activity's single onClick. inject resolves each id through the ButterKnife
 * Finder. Three clickable views, the language row, the voice row and the submit button, are kept
 * as fields; seven further rows are looked up only so they can receive a listener. reset clears
 * the thirteen fields inject stored and has nothing to clear for the listener-only rows.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LockSettingParamActivity$$ViewInjector {
  /**
   * Every findRequiredView call fails with its description when the id is absent. The layout must
   * therefore contain all of these ids, including the rows that only get listeners.
   */
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.setting.LockSettingParamActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_setting_language = (TextView) finder.findRequiredView(source, R.id.tv_setting_language, "field 'tv_setting_language'");
    target.tv_setting_voice = (TextView) finder.findRequiredView(source, R.id.tv_setting_voice, "field 'tv_setting_voice'");
    View view;
    // The language and voice rows are both stored and clickable, hence the combined description.
    view = finder.findRequiredView(source, R.id.ll_setting_language, "field 'll_setting_language' and method 'onClick'");
    target.ll_setting_language = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_voice, "field 'll_setting_voice' and method 'onClick'");
    target.ll_setting_voice = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    // Tapping submit reaches onClick, which in LockSettingParamActivity starts saveSettings.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    // These labels only receive text; the matching rows below carry the clicks.
    target.tv_open_type = (TextView) finder.findRequiredView(source, R.id.tv_open_type, "field 'tv_open_type'");
    target.tv_anti_prying_warm = (TextView) finder.findRequiredView(source, R.id.tv_anti_prying_warm, "field 'tv_anti_prying_warm'");
    target.tv_dynamic_pwd = (TextView) finder.findRequiredView(source, R.id.tv_dynamic_pwd, "field 'tv_dynamic_pwd'");
    target.tv_open_direction = (TextView) finder.findRequiredView(source, R.id.tv_open_direction, "field 'tv_open_direction'");
    target.tv_setting_ble = (TextView) finder.findRequiredView(source, R.id.tv_setting_ble, "field 'tv_setting_ble'");
    target.tv_setting_net = (TextView) finder.findRequiredView(source, R.id.tv_setting_net, "field 'tv_setting_net'");
    target.tv_open_time = (TextView) finder.findRequiredView(source, R.id.tv_open_time, "field 'tv_open_time'");
    // Here the description mentions only the method, because these rows have no field. The found
    // view is used just to attach the listener and is then dropped. Together with the three above,
    // these ids match the @OnClick list in LockSettingParamActivity one for one.
    view = finder.findRequiredView(source, R.id.ll_open_type, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_anti_prying_warm, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dynamic_pwd, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_open_direction, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_ble, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_net, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_open_time, "method 'onClick'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
      android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields inject set. The seven listener-only rows were never stored, so they
   * need no entry.
   */
  public static void reset(com.obnotro.lock.manage.ui.function.lock.setting.LockSettingParamActivity target) {
    target.view_bar = null;
    target.tv_setting_language = null;
    target.tv_setting_voice = null;
    target.ll_setting_language = null;
    target.ll_setting_voice = null;
    target.btn_submit = null;
    target.tv_open_type = null;
    target.tv_anti_prying_warm = null;
    target.tv_dynamic_pwd = null;
    target.tv_open_direction = null;
    target.tv_setting_ble = null;
    target.tv_setting_net = null;
    target.tv_open_time = null;
  }
}
