/*
 * A RecyclerView holder that keeps the item it shows and routes clicks and long clicks on its root
 * view, with that item, to the overridable onItemClick and onItemLongClick.
 */
package com.common.widget.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public T data;

    public abstract void bindData(T data);

    public abstract void initView(View view);

    public BaseViewHolder(@NonNull View view) {
        super(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // initView runs from this constructor, before any subclass field initializers, so those
        // fields are not yet set inside it.
        initView(view);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        onItemClick(data);
    }

    @Override
    public boolean onLongClick(View v) {
        return onItemLongClick(data);
    }

    public void onItemClick(T data) {

    }

    /**
     * Returning false by default reports the long click as not handled.
     */
    public boolean onItemLongClick(T data) {
        return false;
    }

}
