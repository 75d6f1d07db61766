/*
 * Assembles a message dialog with an icon and up to two buttons from an inflated layout, then
 * shows it. The constructor inflates the view tree and creates the Dialog, and the setters change
 * the tree. show() decides visibility, sets the tree as the dialog's content and displays it, so
 * the setters are meant to run before show(). Button clicks go through inner listeners that
 * dismiss the dialog first and then report which button was pressed.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;

public class CustomDialogBuilder {
    private Context context;
    private Dialog dialog;
    private Button positiveButton;
    private Button negativeButton;
    private TextView messageView;
    private ImageView iconView;
    private View contentView;
    /**
     * Set by either addCustomView. When true, show() reveals the custom panel and hides the
     * default message area.
     */
    private boolean hasCustomView;

    public CustomDialogBuilder(Context context) {
        this.context = context;
        // With a null root the tree stays detached until show() sets it as the dialog's content.
        contentView = View.inflate(context, R.layout.common_custom_dialog_layout, null);
        messageView = (TextView) contentView.findViewById(R.id.message);
        iconView = (ImageView) contentView.findViewById(R.id.user_img);
        positiveButton = (Button) contentView.findViewById(R.id.positive);
        negativeButton = (Button) contentView.findViewById(R.id.negative);
        dialog = new Dialog(context, R.style.base_dialog);
    }

    public CustomDialogBuilder setMessage(int message) {
        messageView.setText(message);
        return this;
    }

    public CustomDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public CustomDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        positiveButton.setText(resId);
        // Wrapping the caller's listener means the dialog still closes on click when that listener
        // is null.
        positiveButton.setOnClickListener(new PositiveClickListener(listener));
        return this;
    }

    public CustomDialogBuilder setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
        return this;
    }

    public CustomDialogBuilder setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        return this;
    }

    public CustomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new PositiveClickListener(listener));
        return this;
    }

    public CustomDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        negativeButton.setText(resId);
        negativeButton.setOnClickListener(new NegativeClickListener(listener));
        return this;
    }

    public CustomDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new NegativeClickListener(listener));
        return this;
    }

    /**
     * 添加自定义布局
     * @param resId 布局layout id
     * @param context 用于inflate布局的Context
     * @return 当前builder对象
     */
    public CustomDialogBuilder addCustomView(int resId,Context context){
        // Inflates with the passed context rather than the builder's. The null root drops the
        // layout's root params, so the view gets FrameLayout defaults. Repeated calls stack their
        // views in the same panel.
        View customView = View.inflate(context, resId, null);
        ((FrameLayout) contentView.findViewById(R.id.customPanel)).addView(customView);
        this.hasCustomView = true;
        return this;
    }

    /**
     * 添加自定义View
     * @param customView 自定义View
     * @return 当前builder对象
     */
    public CustomDialogBuilder addCustomView(View customView){
        ((FrameLayout) contentView.findViewById(R.id.customPanel)).addView(customView);
        this.hasCustomView = true;
        return this;
    }

    public Dialog show(){
        // A button is made visible only when it has text. A listener set with empty text leaves
        // the button at the layout's own visibility.
        if (!TextUtils.isEmpty(positiveButton.getText())) {
            positiveButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(negativeButton.getText())) {
            negativeButton.setVisibility(View.VISIBLE);
        }
        // 显示自定义View布局，隐藏默认内容
        if (this.hasCustomView) {
            contentView.findViewById(R.id.customPanel).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.contentPanel).setVisibility(View.GONE);
        }
        // Runs before setContentView, so DialogHelper.applyTypefaceToViews sees the complete tree,
        // including any custom views.
        DialogHelper.applyTypefaceToViews(context, (ViewGroup)contentView);
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }


    private class NegativeClickListener implements View.OnClickListener {
        private DialogInterface.OnClickListener listener;

        public NegativeClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the listener runs, so the listener sees it already
			// closing and receives BUTTON_NEGATIVE as the button.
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
			// Same order as the negative listener, but it reports BUTTON_POSITIVE.
			if (dialog != null) {
				dialog.dismiss();
			}
			if(listener != null){
				listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		}
    }
}
