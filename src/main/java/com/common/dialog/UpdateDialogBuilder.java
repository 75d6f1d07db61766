/*
 * Wraps a fixed update-prompt dialog with content text, an indicator image and a bottom bar.
 * Unlike the other builders, the constructor already sets the content and blocks cancelling, so
 * setters also work after show() and change the visible dialog. The button setters wrap the
 * caller's listener so that a click dismisses first and then reports the button.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.widget.dialog.loadingDialog.layout.CommonBottomBar2;

public class UpdateDialogBuilder {
    private Context context;
    private Dialog dialog;

    private TextView contentText;
    private ImageView wifiIndicator;
    protected CommonBottomBar2 bottomBar;
    private View contentView;

    public UpdateDialogBuilder(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.common_update_dialog, null);
        contentText = (TextView) contentView.findViewById(R.id.umeng_update_content);
        wifiIndicator = (ImageView) contentView.findViewById(R.id.umeng_update_wifi_indicator);
        bottomBar = (CommonBottomBar2) contentView.findViewById(R.id.common_btn_bar);
        dialog = new Dialog(context, R.style.base_dialog);
        // The helper runs once, here. Views are not processed again when setters later change
        // their text.
        DialogHelper.applyTypefaceToViews(this.context, (ViewGroup) contentView);
        dialog.setContentView(contentView);
        // Back and outside taps are both blocked, so the dialog ends only through dismiss calls
        // such as the button listeners set here.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public UpdateDialogBuilder setContent(CharSequence message) {
        contentText.setText(message);
        return this;
    }

    public UpdateDialogBuilder setContent(int contentId) {
        contentText.setText(contentId);
        return this;
    }

    public UpdateDialogBuilder setIcon(int iconRes) {
        wifiIndicator.setImageResource(iconRes);
        return this;
    }

    /**
     * Keeps the bar's current OK label and changes only what a click does.
     */
    public UpdateDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
        bottomBar.getButtonOK().setOnClickListener(new PositiveClickListener(listener));
        return this;
    }

    public UpdateDialogBuilder setIcon(Drawable icon) {
        wifiIndicator.setImageDrawable(icon);
        return this;
    }

    public UpdateDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        // This is the int overload of TextView.setText, so resId must be a string resource id.
        bottomBar.getButtonOK().setText(resId);
        bottomBar.getButtonOK().setOnClickListener(new PositiveClickListener(listener));
        return this;
    }

    public CommonBottomBar2 getBottomBar() {
        return bottomBar;
    }

    public UpdateDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        // Keeps the bar's current cancel label; the wrapper still dismisses when listener is null.
        bottomBar.getButtonCancel().setOnClickListener(new NegativeClickListener(listener));
        return this;
    }

    public UpdateDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bottomBar.getButtonOK().setText(text);
        bottomBar.getButtonOK().setOnClickListener(new PositiveClickListener(listener));
        return this;
    }

    public UpdateDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        bottomBar.getButtonCancel().setText(resId);
        bottomBar.getButtonCancel().setOnClickListener(new NegativeClickListener(listener));
        return this;
    }

    public UpdateDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bottomBar.getButtonCancel().setText(text);
        bottomBar.getButtonCancel().setOnClickListener(new NegativeClickListener(listener));
        return this;
    }


    private class NegativeClickListener implements View.OnClickListener {
        private DialogInterface.OnClickListener listener;

        public NegativeClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the callback, which receives BUTTON_NEGATIVE.
            if (dialog != null) {
                dialog.dismiss();
            }
            if(listener != null){
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    private class PositiveClickListener implements View.OnClickListener {
        private DialogInterface.OnClickListener listener;

        public PositiveClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the callback, which receives BUTTON_POSITIVE.
            if (dialog != null) {
                dialog.dismiss();
            }
            if(listener != null){
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }
}
