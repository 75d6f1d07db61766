package com.common.widget.dialog.loadingDialog.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bottom bar of dialog buttons. A subclass inflates its layout in initView (called from its own
 * constructors) and fills buttons in the order cancel, OK, option.
 */
public class CommonBottomBar1 extends LinearLayout {
    protected Button[] buttons;

    public CommonBottomBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBottomBar1(Context context) {
        super(context);
    }

    protected void initView() {
    }

    public Button getButtonCancel() {
        return buttons[0];
    }

    public Button getButtonOK() {
        return buttons[1];
    }

    public Button getButtonOption() {
        return buttons[2];
    }
}
