/*
 * An ImageView that reports its measured width and height to an optional listener after every
 * measure pass, which AlbumAdapter uses to make grid cells square.
 */
package com.common.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 支持获取width和height
 */
public class MyImageView extends ImageView{
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null by default, in which case measuring reports nothing.
     */
    private OnMeasureListener measureListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so getMeasuredWidth and getMeasuredHeight hold this pass's values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(measureListener != null){
            measureListener.onSizeMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {
        void onSizeMeasured(int width, int height);
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.measureListener = onMeasureListener;
    }
}
