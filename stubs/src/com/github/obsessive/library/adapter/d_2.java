/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the view holder
 * of one row of the list adapter b_2; it makes the row view once and then shows each item in it.
 */
package com.github.obsessive.library.adapter;

import android.view.LayoutInflater;
import android.view.View;

public abstract class d_2<T> {
    /** Makes the row view. */
    public abstract View a(LayoutInflater inflater);

    /** Shows the item in the row view. */
    public abstract void a(int position, T item);
}
