/*
 * Base for the bottom-bar buttons. It applies a text size from resources unless the layout gave
 * its own textSize attribute.
 */
package com.common.widget.dialog.loadingDialog.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.common.R;

@SuppressLint("AppCompatCustomView")
//所有底部按钮元素的基类
class CustomBtn extends Button
{
    /**
     * Set only by the attribute constructor, so the code-only constructor always gets the resource
     * size.
     */
    private boolean hasCustomTextSize;
    
    public CustomBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        //首先检查是否设置过TextSize
        if(attrs != null)
        {
            int attrsCount = attrs.getAttributeCount();
            for (int i = 0; i < attrsCount; i++)
            {
                String name = attrs.getAttributeName(i);
                // Compares the bare attribute name, so a textSize attribute from any namespace
                // counts as custom.
                boolean check = !TextUtils.isEmpty(name) && name.equals("textSize");
                if (check)
                {
                    this.hasCustomTextSize = true;
                }
            }
        }
        this.applyTextSize();
    }

    public CustomBtn(Context context)
    {
        super(context);

        this.applyTextSize();
    }

    private void applyTextSize()
    {
        if(!this.hasCustomTextSize)
        {
            // Subclasses' own private applyStyle methods run after this one, so they can change
            // colour and background without losing the size.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_d));
        }
    }
}
