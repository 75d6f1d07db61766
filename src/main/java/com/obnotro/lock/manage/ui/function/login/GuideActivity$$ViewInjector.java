/*
 * Binds GuideActivity's animation image, start button, poster pager and indicator container to its
 * fields by id, casting each one to the field's type. reset clears those four fields. Every lookup
 * is required, so a layout missing any of these ids fails during inject.
 */
package com.obnotro.lock.manage.ui.function.login;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.common.widget.gallery.AutoScrollViewPager;
import com.obnotro.lock.manage.R;

public class GuideActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final GuideActivity target, Object source) {
      target.iv_anim = ((ImageView) finder.findRequiredView(source, R.id.iv_anim, "field 'iv_anim'"));
      target.btn_start_up = ((Button) finder.findRequiredView(source, R.id.btn_start_up, "field 'btn_start_up'"));
      target.mPosterPager = ((AutoScrollViewPager) finder.findRequiredView(source, R.id.poster_pager, "field 'mPosterPager'"));
      target.pointsLayout = ((LinearLayout) finder.findRequiredView(source, R.id.points, "field 'pointsLayout'"));
  }

  public static void reset(GuideActivity target) {
      target.iv_anim = null;
      target.btn_start_up = null;
      target.mPosterPager = null;
      target.pointsLayout = null;
  }
}
