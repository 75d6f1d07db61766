/*
 * Draws one filled shape in the app colour on each frame, reusing a single Path that is reset
 * before every draw.
 */
package com.obnotro.lock.manage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.obnotro.lock.manage.R;

/**
 * 首页头部背景：填满控件的色块，底边为向下凸起的圆弧
 */
public class PerfectArcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PerfectArcView(Context context) {
        this(context, null);
    }

    public PerfectArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.app_color));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // 弧高为控件高度的五分之一
        float arc = h / 5f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h - arc);
        // The control point sits arc below the bottom edge so the curve's lowest point lands
        // exactly on it: with h = 200 and arc = 40 the ends are at y 160, the control at 240, and
        // the midpoint at 0.25*160 + 0.5*240 + 0.25*160 = 200.
        path.quadTo(w / 2f, h + arc, 0, h - arc);
        path.close();
        canvas.drawPath(path, paint);
    }
}
