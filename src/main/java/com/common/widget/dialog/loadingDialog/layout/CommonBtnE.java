/*
 * Variant of CommonBtnB that keeps its text colour and shadow but replaces the background, because
 * this constructor runs after CommonBtnB's.
 */
package com.common.widget.dialog.loadingDialog.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.common.R;

public final class CommonBtnE extends CommonBtnB
{
    public CommonBtnE(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyStyle();
    }

    public CommonBtnE(Context context)
    {
        super(context);
        applyStyle();
    }

    private void applyStyle()
    {
        setBackgroundResource(R.drawable.common_btn_e);
    }
}
