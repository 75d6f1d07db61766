/*
 * Part of the stand-in for the app's base library (com.github.obsessive.library, not published): puts
 * a loading, error or network-error view in the place of the loading-target view and back. With no
 * target (the hook returned null) or a target outside any parent, it does nothing.
 */
package com.github.obsessive.library.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class StateViews {
    private final View target;
    private View shown;

    StateViews(View target) {
        this.target = target;
    }

    void loading(String message) {
        if (target != null) {
            show(column(new ProgressBar(target.getContext()), message, null));
        }
    }

    void error(String message, View.OnClickListener listener) {
        if (target != null) {
            show(column(icon(android.R.drawable.ic_dialog_alert), message, listener));
        }
    }

    void networkError(View.OnClickListener listener) {
        if (target != null) {
            show(column(icon(android.R.drawable.stat_sys_warning), null, listener));
        }
    }

    void restore() {
        if (shown != null) {
            show(target);
        }
    }

    /** Puts the view where the target (or the state view now shown) stands. */
    void show(View view) {
        if (target == null) {
            return;
        }
        View current = shown != null ? shown : target;
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null || current == view) {
            return;
        }
        int index = parent.indexOfChild(current);
        ViewGroup.LayoutParams params = current.getLayoutParams();
        parent.removeViewAt(index);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, index, params);
        shown = view == target ? null : view;
    }

    private View icon(int drawable) {
        ImageView image = new ImageView(target.getContext());
        image.setImageResource(drawable);
        return image;
    }

    private View column(View top, String message, View.OnClickListener listener) {
        Context context = target.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(top);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(message);
            layout.addView(text);
        }
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        return layout;
    }
}
