/*
 * Binds the three view fields of UserAgreementActivity by resource id through the finder, which
 * treats every view as required. The reset method sets all three fields back to null.
 */
package com.obnotro.lock.manage.ui.function.me;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class UserAgreementActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, UserAgreementActivity target, Object source)
  {
    target.tv_content = ((TextView)finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"));
    target.tv_title = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"));
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
  }
  
  public static void reset(UserAgreementActivity target)
  {
    target.tv_content = null;
    target.tv_title = null;
    target.view_bar = null;
  }
}
