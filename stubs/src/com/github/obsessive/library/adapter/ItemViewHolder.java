/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the view holder
 * of one row of the ListDataAdapter; it makes the row view once and then shows each item in it.
 */
package com.github.obsessive.library.adapter;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ItemViewHolder<T> {
    /** Makes the row view. */
    public abstract View createView(LayoutInflater inflater);

    /** Shows the item in the row view. */
    public abstract void showData(int position, T item);
}
