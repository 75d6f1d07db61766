/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): makes the view
 * holder for one row of the ListDataAdapter.
 */
package com.github.obsessive.library.adapter;

public interface ViewHolderCreator<T> {
    /** A new holder for the row at this position. */
    ItemViewHolder<T> createViewHolder(int position);
}
