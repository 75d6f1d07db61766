/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the adapter view
 * of the "PLA" multi-column list, with its item-click listener d_2. A ListView does the work.
 */
package com.github.obsessive.library.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class PLAAdapterView<T extends ListAdapter> extends ListView {
    /** Item-click listener; id is -1 for a header or footer row. */
    public interface d_2 {
        void a(PLAAdapterView<?> parent, View view, int position, long id);
    }

    public PLAAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(final d_2 listener) {
        setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.a(PLAAdapterView.this, view, position, id);
            }
        });
    }
}
