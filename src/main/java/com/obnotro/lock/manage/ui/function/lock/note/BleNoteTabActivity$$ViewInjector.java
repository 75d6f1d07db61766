/*
 * Binds the view_bar and tv_title fields of BleNoteTabActivity to views found in the source, and
 * sets both back to null on reset. inject must run after the layout exists, because
 * findRequiredView fails when an id is missing.
 */
package com.obnotro.lock.manage.ui.function.lock.note;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class BleNoteTabActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.note.BleNoteTabActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
  }

  public static void reset(com.obnotro.lock.manage.ui.function.lock.note.BleNoteTabActivity target) {
    target.view_bar = null;
    target.tv_title = null;
  }
}
