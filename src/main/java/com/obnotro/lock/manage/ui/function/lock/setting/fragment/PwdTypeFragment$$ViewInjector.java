/*
 * Binds PwdTypeFragment's three view fields to the views with ids swiperefresh, recyclerView and
 * rl_empty found in the given source, and clears them again in reset.
 */
package com.obnotro.lock.manage.ui.function.lock.setting.fragment;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.LoadMoreListView;

public class PwdTypeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PwdTypeFragment target, Object source) {
    // findRequiredView fails when the id is absent, and the quoted field name goes into that
    // error.
    target.mSwipeRefreshLayout = (XSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
    target.mListView = (LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
    target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
  }

  public static void reset(PwdTypeFragment target) {
    // Nulling the fields drops the fragment's references to these views.
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.rl_empty = null;
  }
}
