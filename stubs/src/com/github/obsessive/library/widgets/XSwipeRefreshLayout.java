/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the pull-to-
 * refresh layout of the list screens; the support library's SwipeRefreshLayout does the work.
 */
package com.github.obsessive.library.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class XSwipeRefreshLayout extends SwipeRefreshLayout {
    public XSwipeRefreshLayout(Context context) {
        super(context);
    }

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
