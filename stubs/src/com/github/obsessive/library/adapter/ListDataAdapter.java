/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): a list adapter
 * over the list getDataList(); each row view gets its holder from the creator and is reused as
 * convertView.
 */
package com.github.obsessive.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ListDataAdapter<T> extends BaseAdapter {
    private final ArrayList<T> data = new ArrayList<T>();
    private final ViewHolderCreator<T> creator;

    public ListDataAdapter(ViewHolderCreator<T> creator) {
        this.creator = creator;
    }

    /** The items shown; change it, then call notifyDataSetChanged(). */
    public ArrayList<T> getDataList() {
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
        ItemViewHolder<T> holder;
        if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            holder = creator.createViewHolder(position);
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder<T>) convertView.getTag();
        }
        holder.showData(position, getItem(position));
        return convertView;
    }
}
