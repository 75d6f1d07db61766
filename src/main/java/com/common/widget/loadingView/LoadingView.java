/*
 * Inflates the spinner and caption into a vertical LinearLayout; only the caption text can change
 * afterwards.
 */
package com.common.widget.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

/** A spinner with a caption under it. */
public class LoadingView extends LinearLayout {
    private final TextView textView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The orientation is set before inflating so the caption is placed below the spinner.
        setOrientation(VERTICAL);
        inflate(context, R.layout.common_loading_view, this);
        textView = (TextView) findViewById(R.id.common_loading_view_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
