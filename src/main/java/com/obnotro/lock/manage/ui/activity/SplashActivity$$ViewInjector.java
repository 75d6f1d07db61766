/*
 * Binds the splash screen's four views to SplashActivity's fields by resource id, failing with the
 * quoted field description if the layout lacks one. reset nulls the same fields so the activity no
 * longer references them.
 */
package com.obnotro.lock.manage.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.activity.SplashActivity target, Object source) {
    target.ll_splash = (LinearLayout) finder.findRequiredView(source, R.id.ll_splash, "field 'll_splash'");
    // Ids and field names differ here: splash_version_name fills mVersionName and splash_copyright
    // fills mCopyright.
    target.mVersionName = (TextView) finder.findRequiredView(source, R.id.splash_version_name, "field 'mVersionName'");
    target.mCopyright = (TextView) finder.findRequiredView(source, R.id.splash_copyright, "field 'mCopyright'");
    target.splash_image = (ImageView) finder.findRequiredView(source, R.id.splash_image, "field 'splash_image'");
  }

  public static void reset(com.obnotro.lock.manage.ui.activity.SplashActivity target) {
    target.ll_splash = null;
    target.mVersionName = null;
    target.mCopyright = null;
    target.splash_image = null;
  }
}
