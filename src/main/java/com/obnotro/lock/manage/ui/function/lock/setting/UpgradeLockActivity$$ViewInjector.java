/*
 * Binds the lock upgrade screen's views: inject finds seven required views by id in source, among
 * them the title, the upgrade and progress texts, the OpenLockView animation and two
 * RelativeLayouts, and stores each one in the activity field of the same name; reset sets each of
 * those fields back to null.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.OpenLockView;

public class UpgradeLockActivity$$ViewInjector {
    /**
     * Each lookup fails, naming its quoted field, if the id is missing from source, and each cast
     * requires the view to be of the declared widget type.
     */
    public static void inject(ButterKnife.Finder finder, final UpgradeLockActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_upgrade_text, "field 'tv_upgrade_text'");
        target.tv_upgrade_text = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
        target.tv_progress = (TextView) view;
        view = finder.findRequiredView(source, R.id.olv_anim, "field 'olv_anim'");
        target.olv_anim = (OpenLockView) view;
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.rl_empty = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_anim, "field 'rl_anim'");
        target.rl_anim = (RelativeLayout) view;
    }

    public static void reset(UpgradeLockActivity target) {
        target.view_bar = null;
        target.tv_title = null;
        target.tv_upgrade_text = null;
        target.tv_progress = null;
        target.olv_anim = null;
        target.rl_empty = null;
        target.rl_anim = null;
    }
}
