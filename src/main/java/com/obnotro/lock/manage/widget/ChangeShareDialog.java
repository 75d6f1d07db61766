/*
 * Shows a full-width dialog at the bottom of the screen with three options: cancel, share time and
 * share count. Each tap goes to a single OnOptionClickListener, which tells the options apart by
 * the clicked view's id.
 */
package com.obnotro.lock.manage.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnotro.lock.manage.R;

public class ChangeShareDialog extends Dialog implements View.OnClickListener {
    RelativeLayout cancelLayout;
    LinearLayout shareTimeLayout;
    LinearLayout shareCountLayout;
    public OnOptionClickListener optionClickListener;

    public ChangeShareDialog(@NonNull Context context) {
        super(context, R.style.DialogFlash);
        setContentView(R.layout.view_dialog_change_share);
        // Touching outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
        // Must follow setContentView, since the views are looked up in that content.
        initViews();
    }

    public ChangeShareDialog(@NonNull Context context, int themeResId) {
        // Both other constructors delegate to the one-argument form, so themeResId, cancelable and
        // cancelListener have no effect.
        this(context);
    }

    protected ChangeShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        this(context);
    }

    private void initViews(){
        cancelLayout = (RelativeLayout) findViewById(R.id.ll_cancel);
        shareTimeLayout = (LinearLayout) findViewById(R.id.ll_share_time);
        shareCountLayout = (LinearLayout) findViewById(R.id.ll_share_count);
        cancelLayout.setOnClickListener(this);
        shareTimeLayout.setOnClickListener(this);
        shareCountLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap, cancel included, goes straight to the listener and nothing here dismisses the
        // dialog. The listener must be set before the dialog is shown, and it handles dismissal
        // itself.
        optionClickListener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, once the window exists, and sets the width to the display's full pixel
        // width so the dialog spans the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager wm = this.getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        this.getWindow().setAttributes(lp);
    }

    public interface OnOptionClickListener{
        void onClick(View view);
    }

    public void setOnOptionClickListener(OnOptionClickListener optionClickListener){
        this.optionClickListener = optionClickListener;
    }
}
