/*
 * Binds LockCodeActivity's layout widgets into its fields and routes clicks on nine views to the
 * activity's single onClick method. inject runs once per layout, looks up each id through the
 * ButterKnife Finder and casts the result to the field's type. reset clears the stored references
 * afterwards. Click listeners attached during inject are not removed by reset, so they stay on the
 * views and keep forwarding to the same target.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LockCodeActivity$$ViewInjector {
  /**
   * The single local view is reused for every lookup, so each assignment must directly follow its
   * own findRequiredView call. The description string names the field or method, so a missing id
   * fails with a message that identifies it. A widget of a different class in the layout would
   * throw ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final LockCodeActivity target, Object source) {
    View view;
    // view_bar is stored as a plain View with no cast, because the activity only replaces its
    // layout params.
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'tv_user_type'");
    target.tv_user_type = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_user_identity, "field 'tv_user_identity'");
    target.tv_user_identity = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_register_type, "field 'tv_register_type'");
    target.tv_register_type = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_week, "field 'tv_start_week'");
    target.tv_start_week = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_day_time, "field 'tv_start_day_time'");
    target.tv_start_day_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end_day_time, "field 'tv_end_day_time'");
    target.tv_end_day_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_layout_all, "field 'll_layout_all'");
    target.ll_layout_all = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_layout_time, "field 'll_layout_time'");
    target.ll_layout_time = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_layout_week, "field 'll_layout_week'");
    target.ll_layout_week = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_layout_day, "field 'll_layout_day'");
    target.ll_layout_day = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cb_clear, "field 'cb_clear'");
    target.cb_clear = (android.widget.CheckBox) view;
    // btn_submit is both stored in a field and given a click listener, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (android.widget.Button) view;
    // Every anonymous listener captures the final target and passes the clicked view through
    // unchanged. LockCodeActivity.onClick then tells the buttons apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on the views are only wired for clicks and never stored. Each of the eight rows
    // therefore reaches the activity solely through onClick with its own id.
    view = finder.findRequiredView(source, R.id.ll_user_type, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_user_identity, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_register_type, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_start_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_end_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_start_week, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_end_day_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_start_day_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the fifteen fields that inject assigned. After this call, activity code that
   * touches those fields would throw NullPointerException.
   */
  public static void reset(LockCodeActivity target) {
    target.view_bar = null;
    target.tv_user_type = null;
    target.tv_user_identity = null;
    target.tv_register_type = null;
    target.tv_end_time = null;
    target.tv_start_time = null;
    target.tv_start_week = null;
    target.tv_start_day_time = null;
    target.tv_end_day_time = null;
    target.ll_layout_all = null;
    target.ll_layout_time = null;
    target.ll_layout_week = null;
    target.ll_layout_day = null;
    target.cb_clear = null;
    target.btn_submit = null;
  }
}
