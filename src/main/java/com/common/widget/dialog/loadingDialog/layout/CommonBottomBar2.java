/*
 * Bottom bar of up to three buttons whose backgrounds depend on how many are visible.
 * updateButtonBackgrounds runs on every child draw and every drawable state change, so visibility
 * changes made elsewhere are picked up on the next frame. The view that follows each button in the
 * container is shown only after a visible button that is not the last, and hidden otherwise.
 */
package com.common.widget.dialog.loadingDialog.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作按钮(2种或3种按钮)样式
 */
public class CommonBottomBar2 extends LinearLayout
{
    /**
     * The buttons' parent, used to find the view that follows each button.
     */
    private LinearLayout buttonContainer;
    /**
     * Filled by initView in the order cancel, OK, option.
     */
    protected Button[] buttons;
    

    public CommonBottomBar2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    
    public CommonBottomBar2(Context context)
    {
        super(context);
        initView();
    }
    
    private void updateButtonBackgrounds()
    {
        if (buttons != null)
        {
            List<Button> showedButtons = new ArrayList<>();
            // The views after the buttons that stay shown; every other one is hidden at the end.
            List<View> shownViews = new ArrayList<>();
            for(Button button : buttons)
            {
                if(button.getVisibility() == VISIBLE)
                {
                    showedButtons.add(button);
                }
            }

            //只剩一个显示
            if (showedButtons.size() == 1)
            {
                // A lone visible button gets the single-button background and no following view.
                showedButtons.get(0).setBackgroundResource(R.drawable.common_bar_btn_container);
            }
            //多个显示
            else
            {
                Button button;
                int buttonIndex;
                View view;
                // Order follows the buttons array: left, middle, right. With left hidden, middle
                // counts as first and right as last, and only the view after middle is shown. With
                // no visible buttons, this loop does nothing.
                for (int i = 0; i < showedButtons.size(); i++)
                {
                    button = showedButtons.get(i);
                    if (i == showedButtons.size() - 1)
                    {
                        // The left and right drawables swap depending on whether SDK_INT is above
                        // 11.
                        button.setBackgroundResource(Build.VERSION.SDK_INT > 11 ? R.drawable
                            .common_bar_btn_rb : R.drawable.common_bar_btn_lb);
                    }
                    else
                    {
                        if(i == 0)
                        {
                            button.setBackgroundResource(Build.VERSION.SDK_INT > 11 ? R.drawable
                                .common_bar_btn_lb : R.drawable.common_bar_btn_rb);
                        }
                        else
                        {
                            button.setBackgroundResource(R.drawable.common_bar_btn_mb);
                        }

                        buttonIndex = buttonContainer.indexOfChild(button) + 1;
                        view = buttonContainer.getChildAt(buttonIndex);
                        if(view != null)
                        {
                            shownViews.add(view);
                        }
                    }
                }
            }
            // Only a real change is applied: this runs on every draw, and each visibility change
            // would ask for a new layout and draw.
            for(Button button : buttons)
            {
                View view = buttonContainer.getChildAt(buttonContainer.indexOfChild(button) + 1);
                int visibility = shownViews.contains(view) ? VISIBLE : GONE;
                if(view != null && view.getVisibility() != visibility)
                {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    protected void initView()
    {
        // Inflates this bar's own layout into the view and fills the buttons array with
        // its three buttons, whose order decides first and last.
        inflate(getContext(), R.layout.common_bottom_btns_bar2, this);

        buttonContainer = (LinearLayout) findViewById(R.id.common_ll_btns);
        buttons = new Button[]{
            (Button) findViewById(R.id.common_btn_left),
            (Button) findViewById(R.id.common_btn_middle),
            (Button) findViewById(R.id.common_btn_right)
        };
    }
    
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime)
    {
        // Runs once for each child drawn, on every frame.
        updateButtonBackgrounds();
        return super.drawChild(canvas, child, drawingTime);
    }
    
    @Override
    protected void drawableStateChanged()
    {
        updateButtonBackgrounds();
        super.drawableStateChanged();
    }

    public Button getButtonCancel()
    {
        return buttons[0];
    }

    public Button getButtonOK()
    {
        return buttons[1];
    }

    public Button getButtonOption()
    {
        return buttons[2];
    }
}
