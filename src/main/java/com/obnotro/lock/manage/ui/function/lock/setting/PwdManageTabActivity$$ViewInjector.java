/*
 * Wires PwdManageTabActivity's four injected view fields to views looked up by id in source
 * through ButterKnife's Finder, casting each to its field's type. findRequiredView fails with an
 * error naming the field if an id is missing, so the layout must contain all four ids.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XViewPager;
import com.obnotro.lock.manage.R;

public class PwdManageTabActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, PwdManageTabActivity target, Object source) {
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.mytab = (TabLayout) finder.findRequiredView(source, R.id.mytab, "field 'mytab'");
        target.viewPage = (XViewPager) finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
    }

    /**
     * Nulls the same four fields that inject sets, so the activity stops holding references to its
     * views.
     */
    public static void reset(PwdManageTabActivity target) {
        target.view_bar = null;
        target.tv_title = null;
        target.mytab = null;
        target.viewPage = null;
    }
}
