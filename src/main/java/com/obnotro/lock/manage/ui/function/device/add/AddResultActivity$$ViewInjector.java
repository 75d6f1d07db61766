/*
 * Binds view_bar and attaches a click listener to btn_add that forwards the clicked view to
 * AddResultActivity.onClick. reset clears only view_bar; the listener stays on the button.
 */
package com.obnotro.lock.manage.ui.function.device.add;

import android.view.View;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class AddResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.device.add.AddResultActivity target, Object source) {
    target.view_bar = (android.view.View) finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  public static void reset(com.obnotro.lock.manage.ui.function.device.add.AddResultActivity target) {
    target.view_bar = null;
  }
}
