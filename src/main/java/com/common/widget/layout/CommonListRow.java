/*
 * Inflates a fixed row layout into this LinearLayout and fills the title, status and icon from XML
 * attributes once, in the constructor. After that only the status text can be read or changed.
 */
package com.common.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

/**
 * A settings row: icon, title, a status text on the right and an arrow. Title, status and icon
 * come from the XML attributes rowTitle, rowStatus and rowIcon.
 */
public class CommonListRow extends LinearLayout {
    private final TextView statusView;

    public CommonListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the children, which is why findViewById finds them
        // below.
        inflate(context, R.layout.common_list_row, this);
        TextView titleView = (TextView) findViewById(R.id.common_row_title);
        ImageView iconView = (ImageView) findViewById(R.id.common_row_icon);
        statusView = (TextView) findViewById(R.id.common_row_status);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonListRow);
        titleView.setText(a.getString(R.styleable.CommonListRow_rowTitle));
        statusView.setText(a.getString(R.styleable.CommonListRow_rowStatus));
        // A result of 0 means rowIcon was not set, and then the icon is hidden with GONE so it
        // takes no space in the row.
        int icon = a.getResourceId(R.styleable.CommonListRow_rowIcon, 0);
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // once recycled.
        a.recycle();
    }

    public String getStatusText() {
        return statusView.getText().toString();
    }

    public void setStatusText(String text) {
        statusView.setText(text);
    }
}
