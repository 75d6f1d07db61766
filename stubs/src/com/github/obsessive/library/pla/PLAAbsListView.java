/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the scrolling
 * list of the "PLA" multi-column list, with its scroll listener OnScrollListener (state 0 = idle, as AbsListView).
 */
package com.github.obsessive.library.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public abstract class PLAAbsListView extends PLAAdapterView<ListAdapter> {
    public interface OnScrollListener {
        /** Scroll state changed. */
        void onScrollStateChanged(PLAAbsListView view, int scrollState);

        /** Scrolled: first visible row, visible rows, all rows. */
        void onScroll(PLAAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public PLAAbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? null : new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(PLAAbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(PLAAbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
