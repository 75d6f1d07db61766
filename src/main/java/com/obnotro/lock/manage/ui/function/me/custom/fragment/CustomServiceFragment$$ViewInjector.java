/*
 * Binds the fragment's call row and question list from the source by their resource ids, failing
 * if either is missing. inject must run before the fields are read, and reset clears both
 * references when the views go away.
 */
package com.obnotro.lock.manage.ui.function.me.custom.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.LoadMoreListView;

public class CustomServiceFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final CustomServiceFragment target, Object source) {
        target.ll_call = (LinearLayout) finder.findRequiredView(source, R.id.ll_call, "field \'ll_call\'");
        target.recyclerView = (LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'");
    }

    public static void reset(CustomServiceFragment target) {
        target.ll_call = null;
        target.recyclerView = null;
    }
}
