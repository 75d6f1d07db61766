/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): a list adapter
 * over the list a(); each row view gets its holder from the creator and is reused as convertView.
 */
package com.github.obsessive.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class b_2<T> extends BaseAdapter {
    private final ArrayList<T> data = new ArrayList<T>();
    private final e_2<T> creator;

    public b_2(e_2<T> creator) {
        this.creator = creator;
    }

    /** The items shown; change it, then call notifyDataSetChanged(). */
    public ArrayList<T> a() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        d_2<T> holder;
        if (convertView == null || !(convertView.getTag() instanceof d_2)) {
            holder = creator.a(position);
            convertView = holder.a(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            holder = (d_2<T>) convertView.getTag();
        }
        holder.a(position, getItem(position));
        return convertView;
    }
}
