package com.common.ui.dialog.wheel.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/** Wheel items from a String array; a null array gives an empty wheel. */
public class WheelArrayAdapter extends AbstractWheelTextAdapter {
    private final String[] items;

    public WheelArrayAdapter(Context context, String[] items) {
        super(context);
        this.items = items != null ? items : new String[0];
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index];
    }
}
