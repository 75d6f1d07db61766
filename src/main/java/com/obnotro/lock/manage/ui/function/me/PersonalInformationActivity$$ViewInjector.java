/*
 * Binds PersonalInformationActivity's view fields to the views of its layout and sends clicks on
 * the header image row, the three detail rows and the submit button to the activity's single
 * onClick method. inject must run against an already inflated view hierarchy before any of these
 * fields is used, and reset clears the fields again afterwards.
 */
package com.obnotro.lock.manage.ui.function.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.layout.CommonListRow;
import com.obnotro.lock.manage.R;

public class PersonalInformationActivity$$ViewInjector {
  /**
   * Looks up each view by its id in source through finder. findRequiredView fails with the given
   * description when an id is absent, so a layout missing any of these ids stops injection at that
   * view. The shared local view holds each clickable view just long enough to store it in its
   * field and attach its listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.me.PersonalInformationActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    View view;
    view = finder.findRequiredView(source, R.id.ll_head_image, "field 'll_head_image' and method 'onClick'");
    target.ll_head_image = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.iv_head = (ImageView) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.cr_name, "field 'cr_name' and method 'onClick'");
    target.cr_name = (CommonListRow) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.cr_sex, "field 'cr_sex' and method 'onClick'");
    target.cr_sex = (CommonListRow) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.cr_area, "field 'cr_area' and method 'onClick'");
    target.cr_area = (CommonListRow) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // The submit button is looked up only to attach the listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls the same seven fields that inject assigned; the click listeners attached to those views
   * are not removed.
   */
  public static void reset(com.obnotro.lock.manage.ui.function.me.PersonalInformationActivity target) {
    target.view_bar = null;
    target.tv_title = null;
    target.ll_head_image = null;
    target.iv_head = null;
    target.cr_name = null;
    target.cr_sex = null;
    target.cr_area = null;
  }
}
