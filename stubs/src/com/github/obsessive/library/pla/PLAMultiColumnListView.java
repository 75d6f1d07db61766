/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the "PLA"
 * multi-column (staggered) list. This stand-in lays its rows out in one column, as a ListView.
 */
package com.github.obsessive.library.pla;

import android.content.Context;
import android.util.AttributeSet;

public class PLAMultiColumnListView extends PLAAbsListView {
    public PLAMultiColumnListView(Context context) {
        this(context, null);
    }

    public PLAMultiColumnListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PLAMultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
