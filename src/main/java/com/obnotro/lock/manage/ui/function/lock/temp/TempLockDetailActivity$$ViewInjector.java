/*
 * Binds the temporary-password screen's views to fields of a TempLockDetailActivity and unbinds
 * them. inject looks up each view by id in source, casts it to the field's type and stores it. The
 * share and copy buttons also get click listeners, and both forward to the same target.onClick,
 * which tells them apart by id. reset nulls the same seven fields so the activity no longer holds
 * its views.
 */
package com.obnotro.lock.manage.ui.function.lock.temp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.progress.CircleProgress;
import com.obnotro.lock.manage.R;

public class TempLockDetailActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final TempLockDetailActivity target, Object source) {
      // findRequiredView fails when the id is absent from source, and the description string names
      // the field for that error.
      target.progress = ((CircleProgress) finder.findRequiredView(source, R.id.progress, "field 'progress'"));
      target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
      target.tv_device_name = ((TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"));
      target.tv_temp_pwd = ((TextView) finder.findRequiredView(source, R.id.tv_temp_pwd, "field 'tv_temp_pwd'"));
      target.tv_temp_time = ((TextView) finder.findRequiredView(source, R.id.tv_temp_time, "field 'tv_temp_time'"));
      View view;
      // The local view is reused for each button: it is stored in the field and given its listener
      // before the next lookup overwrites it.
      view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
      target.btn_share = ((Button) view);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_copy, "field 'btn_copy' and method 'onClick'");
      target.btn_copy = ((Button) view);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  public static void reset(TempLockDetailActivity target) {
      target.progress = null;
      target.view_bar = null;
      target.tv_device_name = null;
      target.tv_temp_pwd = null;
      target.tv_temp_time = null;
      target.btn_share = null;
      target.btn_copy = null;
  }
}
