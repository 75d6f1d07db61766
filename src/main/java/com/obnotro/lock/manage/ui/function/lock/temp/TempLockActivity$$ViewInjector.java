/*
 * Binds TempLockActivity's view_bar, password field and get-password button to the views with
 * matching ids, and forwards button clicks to the activity's onClick; reset clears the three
 * fields.
 */
package com.obnotro.lock.manage.ui.function.lock.temp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class TempLockActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.temp.TempLockActivity target, Object source) {
    View view;
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    view = finder.findRequiredView(source, R.id.btn_get_pwd, "field 'btn_get_pwd' and method 'onClick'");
    target.btn_get_pwd = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view2) {
        target.onClick(view2);
      }
    });
    // A missing et_password id still makes inject throw, even though the button's listener is
    // already attached by this point.
    target.et_password = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
  }

  /**
   * Drops only the activity's references; the button keeps its click listener.
   */
  public static void reset(com.obnotro.lock.manage.ui.function.lock.temp.TempLockActivity target) {
    target.view_bar = null;
    target.btn_get_pwd = null;
    target.et_password = null;
  }
}
