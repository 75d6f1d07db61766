/*
 * Connects LoginActivity's view fields to the views found in a layout source, and sends clicks on
 * four of those views to the activity's single onClick handler. Call inject once the layout is in
 * place, because each lookup is a required one. reset clears the same fields again.
 */
package com.obnotro.lock.manage.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class LoginActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description string. ButterKnife uses it in the error it
   * raises when the id is not found in the source, so a missing view fails at bind time and not
   * later as a null field.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.et_phone = (EditText) finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_password = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password_valid = (EditText) finder.findRequiredView(source, R.id.et_password_valid, "field 'et_password_valid'");
    target.tv_getValid = (TextView) finder.findRequiredView(source, R.id.tv_getValid, "field 'tv_getValid'");
    target.ll_recode = (LinearLayout) finder.findRequiredView(source, R.id.ll_recode, "field 'll_recode'");
    target.ll_pwd = (LinearLayout) finder.findRequiredView(source, R.id.ll_pwd, "field 'll_pwd'");
    target.tv_forget_pwd = (TextView) finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
    View view;
    // One local variable is reused for the four clickable views. Each view gets its own anonymous
    // listener, and every listener forwards to the same target.onClick, which then branches on the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.btn_switch_login, "field 'btn_switch_login' and method 'onClick'");
    target.btn_switch_login = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_regishter, "field 'btn_regishter' and method 'onClick'");
    target.btn_regishter = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Nulls all twelve fields that inject assigns, in the same order. The click listeners set on the
   * views are left in place.
   */
  public static void reset(LoginActivity target) {
    target.view_bar = null;
    target.et_phone = null;
    target.et_password = null;
    target.et_password_valid = null;
    target.tv_getValid = null;
    target.ll_recode = null;
    target.ll_pwd = null;
    target.tv_forget_pwd = null;
    target.btn_switch_login = null;
    target.btn_regishter = null;
    target.btn_login = null;
    target.btn_delete = null;
  }
}
