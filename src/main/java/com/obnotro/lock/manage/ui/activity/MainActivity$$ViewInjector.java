/*
 * Looks up the required view with id bnv in the given source through the finder and stores it in
 * the activity's bottom navigation field; reset sets that field back to null.
 */
package com.obnotro.lock.manage.ui.activity;

import android.support.design.widget.BottomNavigationView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class MainActivity$$ViewInjector  {
  public static void inject(final ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.activity.MainActivity target, Object source) {
    target.bottomNavigationView = (BottomNavigationView)finder.findRequiredView(source, R.id.bnv, "field 'bottomNavigationView'");
  }

  public static void reset(com.obnotro.lock.manage.ui.activity.MainActivity target) {
    target.bottomNavigationView = null;
  }

}
