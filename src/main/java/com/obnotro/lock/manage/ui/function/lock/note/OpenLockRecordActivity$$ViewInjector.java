/*
 * Binds the single view_bar field of OpenLockRecordActivity from the source, failing through
 * findRequiredView when that id is absent, and sets it back to null on reset.
 */
package com.obnotro.lock.manage.ui.function.lock.note;

import android.view.View;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class OpenLockRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.note.OpenLockRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
  }

  public static void reset(com.obnotro.lock.manage.ui.function.lock.note.OpenLockRecordActivity target) {
    target.view_bar = null;
  }
}
