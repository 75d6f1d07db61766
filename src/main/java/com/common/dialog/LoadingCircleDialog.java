/*
 * A loading dialog with a progress indicator and optional message. The message constructors chain
 * to the plain one, which sets the layout and finds the views before any text is set.
 */
package com.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.R;

public class LoadingCircleDialog extends BaseDialog{
    private ProgressBar progressBar;
    private TextView messageView;

    public LoadingCircleDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.common_loading_circle_dialog);
        // Tapping outside the dialog closes it, unlike CommonDialog.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        messageView = (TextView)findViewById(R.id.common_loading_text);
        progressBar = (ProgressBar)findViewById(R.id.common_loading_icon);
    }

    public LoadingCircleDialog(Context context, int messageId) {
        this(context,context.getString(messageId));
    }

    public LoadingCircleDialog(Context context, CharSequence message) {
        this(context);
        messageView.setText(message);
    }

    public void hideMessage(){
        messageView.setVisibility(View.GONE);
    }

    public void showMessage(){
        messageView.setVisibility(View.VISIBLE);
    }

    public void setLoadingMessage(CharSequence message){
        // Also shows the message again, so text set after hideMessage becomes visible.
        messageView.setText(message);
        showMessage();
    }
}
