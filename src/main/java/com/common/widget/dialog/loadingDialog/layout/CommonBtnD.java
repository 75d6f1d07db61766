/*
 * Button style that sets its text colour list and background. Its private applyStyle does not
 * replace the base applyTextSize, so the base text size is applied first and this runs afterwards.
 */
package com.common.widget.dialog.loadingDialog.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.common.R;

/**
 * 底部按钮样式D
 */
public final class CommonBtnD extends CustomBtn
{
    public CommonBtnD(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyStyle();
    }

    public CommonBtnD(Context context)
    {
        super(context);
        applyStyle();
    }

    private void applyStyle()
    {
        setTextColor(getResources().getColorStateList(R.color.common_font_color_797f8c));
        setBackgroundResource(R.drawable.common_btn_d);
    }
}
