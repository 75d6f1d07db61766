/*
 * A generic RecyclerView adapter over a list of items, with one layout for all rows. Subclasses
 * give the layout id and wrap each inflated view in their own BaseViewHolder. Binding stores the
 * item on the holder and then calls bindData, so the holder's click handlers can read it. The
 * Context is held weakly and used for inflation.
 */
package com.common.widget.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    private List<T> items;
    private WeakReference<Context> contextRef = null;

    public abstract int getLayoutId();

    public abstract BaseViewHolder<T> createViewHolder(View v);


    public BaseRecyclerAdapter(Context context, List<T> items) {
        super();
        this.items = items;
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Replaces the list without notifying the adapter of any change.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // setData comes before bindData so the holder's data is current when bindData and later
        // clicks run; the cast expects createViewHolder to return a BaseViewHolder<T>.
        T item = items.get(position);
        BaseViewHolder<T> viewHolder = (BaseViewHolder<T>) holder;
        viewHolder.setData(item);
        viewHolder.bindData(item);
    }

    public Context getContext() {
        return contextRef.get();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        if (items != null) return items.size();
        return 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(contextRef.get()).inflate(
                getLayoutId(), parent, false);
        return createViewHolder(v);
    }
}
