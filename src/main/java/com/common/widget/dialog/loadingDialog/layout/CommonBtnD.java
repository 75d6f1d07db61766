/*
 * Button style that sets its text colour list and background. This private applyTextSize does not
 * replace the base one, so the base text size is applied first and this runs afterwards.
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
        applyTextSize();
    }

    public CommonBtnD(Context context)
    {
        super(context);
        applyTextSize();
    }

    private void applyTextSize()
    {
        setTextColor(getResources().getColorStateList(R.color.common_font_color_797f8c));
        setBackgroundResource(R.drawable.common_btn_d);
    }
}
