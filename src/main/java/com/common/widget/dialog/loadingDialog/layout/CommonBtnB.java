/*
 * Button style with a fixed text colour list, a soft drop shadow and its own background, applied
 * after the base constructor has set the default text size.
 */
package com.common.widget.dialog.loadingDialog.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.common.R;

/**
 * 底部按钮样式B
 */
public class CommonBtnB extends CustomBtn
{
    public CommonBtnB(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyStyle();
    }

    public CommonBtnB(Context context)
    {
        super(context);
        applyStyle();
    }

    private void applyStyle()
    {
        setTextColor(getResources().getColorStateList(R.color.common_bg_color_f0f0f0));
        // Shadow radius 3 px, shifted 2 px downward.
        setShadowLayer(3, 0, 2, 0x26000000);
        setBackgroundResource(R.drawable.common_btn_b);
    }
}
