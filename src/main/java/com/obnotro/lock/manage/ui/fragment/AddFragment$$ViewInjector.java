/*
 * Looks up each view of AddFragment's layout by resource id and stores it in the fragment's
 * matching field, and can clear those fields again. inject must run before the fragment touches
 * any of these fields, and reset afterwards drops the references to the views.
 */
package com.obnotro.lock.manage.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.LoadMoreListView;

public class AddFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, and its description string names the field in any
   * error for a missing id. The result is then cast to the field's declared type, so a layout view
   * of another class throws a ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final AddFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (XSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
    target.btn_add = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'tv_menu'");
    target.tv_menu = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_wifi, "field 'tv_wifi'");
    target.tv_wifi = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
    target.mListView = (LoadMoreListView) view;
  }

  /**
   * Sets back to null exactly the seven fields that inject fills.
   */
  public static void reset(AddFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
    target.view_bar = null;
    target.btn_add = null;
    target.tv_menu = null;
    target.tv_wifi = null;
    target.mListView = null;
  }
}
