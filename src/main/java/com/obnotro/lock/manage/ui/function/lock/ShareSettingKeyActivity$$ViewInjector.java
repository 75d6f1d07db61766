/*
 * Binds the views of the time-range confirmation screen into fields of ShareSettingKeyActivity,
 * and forwards clicks on the submit button to that activity's onClick. reset sets the four fields
 * back to null.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class ShareSettingKeyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.ShareSettingKeyActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_device_name = (TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_time = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    View view;
    // The submit button is both stored in a field and given a listener, so the activity tells its
    // click apart by view id.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button) view;
    view.setOnClickListener( 
      new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(com.obnotro.lock.manage.ui.function.lock.ShareSettingKeyActivity target) {
    target.view_bar = null;
    target.tv_device_name = null;
    target.tv_time = null;
    target.btn_submit = null;
  }
}
