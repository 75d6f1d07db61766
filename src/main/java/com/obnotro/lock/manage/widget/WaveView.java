/*
 * Keeps a list of circle birth times shared by two paths on the UI thread: a self-reposting
 * Runnable adds entries while running is true, and onDraw turns each entry's age into a radius and
 * alpha, dropping those older than duration. Drawing keeps itself going with delayed invalidations
 * only while the list is not empty, so frames stop once the last circle fades. Setters for radius,
 * colour, style and interpolator take effect on the next frame.
 */
package com.obnotro.lock.manage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：start() 后每隔 duration/3 从中心生出一个圆，圆在 duration 内由初始半径扩到最大半径并渐隐；
 * stop() 后不再生出新圆，已有的圆播放完毕
 */
public class WaveView extends View {
    private long duration = 2000;
    private float initialRadius;
    private float maxRadius;
    /**
     * Tells onSizeChanged not to overwrite a radius the caller set.
     */
    private boolean maxRadiusSet;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 各圆的生出时刻 */
    private final List<Long> circles = new ArrayList<>();
    private boolean running;
    /**
     * Birth time of the newest circle; it starts at 0, so the first newCircle always passes the
     * spacing check.
     */
    private long lastCreate;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newCircle();
                // With the default 2000 ms a circle is born about every 666 ms, so several are
                // visible at once.
                postDelayed(this, duration / 3);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
        maxRadiusSet = true;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // Runs the creator at once so the first circle appears without waiting a full
            // interval.
            creator.run();
        }
    }

    public void stop() {
        running = false;
        // Clearing running alone would end the loop only at its next turn; removing the queued
        // callback stops it now.
        removeCallbacks(creator);
    }

    private void newCircle() {
        long now = SystemClock.uptimeMillis();
        // Skips a circle when one was born less than duration / 3 ago, e.g. after a quick stop and
        // start.
        if (now - lastCreate >= duration / 3) {
            circles.add(now);
            lastCreate = now;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!maxRadiusSet) {
            // The default largest radius is half the smaller side, e.g. 100 for a 300 x 200 view.
            maxRadius = Math.min(w, h) / 2f;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop once the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        int color = paint.getColor();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            // Fades from the colour's own alpha to 0 as the interpolated value goes from 0 to 1.
            paint.setAlpha((int) (alphaOf(color) * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    initialRadius + (maxRadius - initialRadius) * value, paint);
        }
        // setAlpha changed the shared paint, so the original colour and alpha are put back for the
        // next frame.
        paint.setColor(color);
        if (!circles.isEmpty()) {
            // About 60 frames per second while any circle is alive.
            postInvalidateDelayed(16);
        }
    }

    private static int alphaOf(int color) {
        // The unsigned shift gives 0 to 255 even when the top bit of the colour is set.
        return color >>> 24;
    }
}
