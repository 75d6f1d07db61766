/*
 * Fills RegisterActivity's view fields from the given source by id through the finder's
 * findRequiredView, which does not return a missing required view. It also routes clicks on the
 * code, submit and delete views to the activity's single onClick handler. reset sets every one of
 * those fields back to null, so the activity no longer holds the views after it is torn down.
 */
package com.obnotro.lock.manage.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class RegisterActivity$$ViewInjector  {
  /**
   * target is final so the anonymous click listeners below can capture it.
   */
  public static void inject(final ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.activity.RegisterActivity target, Object source) {
    target.ll_register = (RelativeLayout)finder.findRequiredView(source, R.id.ll_register, "field 'll_register'");
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.et_phone = (EditText)finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    View view;
    // One View variable is reused for each clickable view, so the same lookup both fills the typed
    // field and receives the listener.
    view = finder.findRequiredView(source, R.id.tv_getValid, "field 'tv_getValid' and method 'onClick'");
    target.tv_getValid = (TextView)view;
    // Each listener forwards to target.onClick, which tells the three views apart by id, so they
    // share one handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.et_password_valid = (EditText)finder.findRequiredView(source, R.id.et_password_valid, "field 'et_password_valid'");
    target.et_password = (EditText)finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password_confirm = (EditText)finder.findRequiredView(source, R.id.et_password_confirm, "field 'et_password_confirm'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button)view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = (ImageView)view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.obnotro.lock.manage.ui.activity.RegisterActivity target) {
    target.ll_register = null;
    target.view_bar = null;
    target.et_phone = null;
    target.tv_getValid = null;
    target.et_password_valid = null;
    target.et_password = null;
    target.et_password_confirm = null;
    target.btn_submit = null;
    target.btn_delete = null;
  }

}
