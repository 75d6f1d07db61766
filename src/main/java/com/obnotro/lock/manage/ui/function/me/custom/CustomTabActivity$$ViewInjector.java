/*
 * Binds CustomTabActivity's status-bar spacer view and its title TextView through the finder,
 * which fails if either id is missing. reset sets both fields back to null.
 */
package com.obnotro.lock.manage.ui.function.me.custom;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class CustomTabActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CustomTabActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
  }

  public static void reset(CustomTabActivity target) {
    target.view_bar = null;
    target.tv_title = null;
  }
}
