/*
 * Binds the detail screen's four views to the activity. inject looks up each required view by its
 * id in the source, casts it to the field's type and assigns it, and reset sets the same four
 * fields back to null. The quoted string names the field if a view is missing.
 */
package com.obnotro.lock.manage.ui.function.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.LoadMoreListView;

public class CustomServiceDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CustomServiceDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (LoadMoreListView) view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
  }

  public static void reset(CustomServiceDetailActivity target) {
    target.tv_title = null;
    target.tv_desc = null;
    target.recyclerView = null;
    target.view_bar = null;
  }
}
