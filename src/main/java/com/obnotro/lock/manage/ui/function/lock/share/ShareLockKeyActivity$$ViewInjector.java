/*
 * Binds the status-bar spacer and the three share-type rows of a ShareLockKeyActivity to its
 * fields and clears them again. inject finds each view by resource id through the ButterKnife
 * Finder and stores it in the target. Each of rl_only_lock, rl_time_lock and rl_temp_lock also
 * gets a listener that forwards clicks to the target's single onClick, which tells the rows apart
 * by view id. reset nulls the four fields and leaves the listeners on the views.
 */
package com.obnotro.lock.manage.ui.function.lock.share;

import android.view.View;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class ShareLockKeyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.share.ShareLockKeyActivity target, Object source) {
        View view;
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        // Each row goes through the shared local view, so the same instance is stored and given
        // its listener before view is reused for the next row.
        view = finder.findRequiredView(source, R.id.rl_only_lock, "field 'rl_only_lock' and method 'onClick'");
        target.rl_only_lock = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // The clicked view is passed on unchanged, because onClick needs its id to
                        // choose the action.
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rl_time_lock, "field 'rl_time_lock' and method 'onClick'");
        target.rl_time_lock = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rl_temp_lock, "field 'rl_temp_lock' and method 'onClick'");
        target.rl_temp_lock = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
    }

    public static void reset(com.obnotro.lock.manage.ui.function.lock.share.ShareLockKeyActivity target) {
        target.view_bar = null;
        target.rl_only_lock = null;
        target.rl_time_lock = null;
        target.rl_temp_lock = null;
    }
}
