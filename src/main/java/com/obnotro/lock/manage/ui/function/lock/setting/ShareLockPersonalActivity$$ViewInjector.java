/*
 * Binds the share-user screen's views: inject finds each required view by id in source and casts
 * it into the matching package-visible field of the activity, and reset sets those fields back to
 * null. inject must run before the activity touches any of these views.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.LoadMoreListView;

public class ShareLockPersonalActivity$$ViewInjector {
    /**
     * findRequiredView fails, naming the quoted field, when an id is absent from source, so a
     * layout lacking any of these five ids stops injection.
     */
    public static void inject(ButterKnife.Finder finder, final ShareLockPersonalActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (XSwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
        target.mListView = (LoadMoreListView) view;
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.rl_empty = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
    }

    public static void reset(ShareLockPersonalActivity target) {
        target.tv_title = null;
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.rl_empty = null;
        target.view_bar = null;
    }
}
