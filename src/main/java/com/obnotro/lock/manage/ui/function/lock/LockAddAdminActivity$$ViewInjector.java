/*
 * Binds LockAddAdminActivity's view fields to the views found by resource id, and clears them
 * again. inject looks up each required view in source through the finder and casts it to the
 * field's widget type. It also hooks the password button's click to the activity's onClick. reset
 * nulls the same seven fields so the activity stops holding the views.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LockAddAdminActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LockAddAdminActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    View view;
    // The lookup message names both the field and the onClick method, because this one view serves
    // as a field and as a click source.
    view = finder.findRequiredView(source, R.id.btn_get_pwd, "field 'btn_get_pwd' and method 'onClick'");
    target.btn_get_pwd = (Button) view;
    // Every click on the button is forwarded to target.onClick with the clicked view, which is why
    // target is declared final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.et_password = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password_second = (EditText) finder.findRequiredView(source, R.id.et_password_second, "field 'et_password_second'");
    target.ll_layout_set_admin = (LinearLayout) finder.findRequiredView(source, R.id.ll_layout_set_admin, "field 'll_layout_set_admin'");
    target.ll_layout_get_admin = (LinearLayout) finder.findRequiredView(source, R.id.ll_layout_get_admin, "field 'll_layout_get_admin'");
    target.tv_admin = (TextView) finder.findRequiredView(source, R.id.tv_admin, "field 'tv_admin'");
  }

  public static void reset(LockAddAdminActivity target) {
    target.view_bar = null;
    target.btn_get_pwd = null;
    target.et_password = null;
    target.et_password_second = null;
    target.ll_layout_set_admin = null;
    target.ll_layout_get_admin = null;
    target.tv_admin = null;
  }
}
