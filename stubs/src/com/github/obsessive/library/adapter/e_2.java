/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): makes the view
 * holder for one row of the list adapter b_2.
 */
package com.github.obsessive.library.adapter;

public interface e_2<T> {
    /** A new holder for the row at this position. */
    d_2<T> a(int position);
}
