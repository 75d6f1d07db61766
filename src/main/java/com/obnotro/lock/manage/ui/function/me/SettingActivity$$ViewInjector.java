/*
 * Binds SettingActivity's seven view fields to the views of its layout and clears them again. It
 * attaches no listeners, leaving all click handling to SettingActivity itself.
 */
package com.obnotro.lock.manage.ui.function.me;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.layout.CommonListRow;
import com.obnotro.lock.manage.R;

public class SettingActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description string if the id is missing from source,
   * so every one of these ids must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.me.SettingActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.btn_exit = (Button) finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit'");
    target.cr_name = (CommonListRow) finder.findRequiredView(source, R.id.cr_name, "field 'cr_name'");
    target.cr_agreement = (CommonListRow) finder.findRequiredView(source, R.id.cr_agreement, "field 'cr_agreement'");
    target.cr_area = (CommonListRow) finder.findRequiredView(source, R.id.cr_area, "field 'cr_area'");
    target.cr_about_us = (CommonListRow) finder.findRequiredView(source, R.id.cr_about_us, "field 'cr_about_us'");
  }

  /**
   * Nulls the same seven fields; the listeners that SettingActivity set on these views stay
   * attached.
   */
  public static void reset(com.obnotro.lock.manage.ui.function.me.SettingActivity target) {
    target.view_bar = null;
    target.tv_title = null;
    target.btn_exit = null;
    target.cr_name = null;
    target.cr_agreement = null;
    target.cr_area = null;
    target.cr_about_us = null;
  }
}
