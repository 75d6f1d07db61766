/*
 * Draws a grey track ring, a blue arc for percentage starting at the top, and value as centred
 * text. setPercentage clamps to 0 to 100 while setValue stores any int, and both redraw.
 * setDurationTime animates one integer down to 0 and writes it to both fields, so the text and the
 * arc agree while it runs. Only one animator is kept, and a new call or detaching cancels it.
 */
package com.common.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring showing a percentage, with the value as text in its centre. setDurationTime runs the
 * ring down from its current percentage to 0 over the time given.
 */
public class CircleProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percentage;
    private int value;
    private ValueAnimator animator;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.LTGRAY);
        // The ring copies the track's style and stroke width, then gets its own colour.
        ringPaint.set(trackPaint);
        ringPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    public void setPercentage(int percentage) {
        // Example: 150 is stored as 100, and -5 as 0.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    public int getPercentage() {
        return percentage;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setDurationTime(long millis) {
        if (animator != null) {
            // Cancelling the earlier animator stops two animations from writing percentage at
            // once.
            animator.cancel();
        }
        // The countdown starts from percentage, not value. If percentage is already 0, both fields
        // simply stay at 0 for the whole duration.
        animator = ValueAnimator.ofInt(percentage, 0);
        animator.setDuration(millis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With a linear interpolator, starting at 60 over 3000 ms gives about 30 at 1500
                // ms.
                int left = (Integer) animation.getAnimatedValue();
                setPercentage(left);
                setValue(left);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so an inset of a full stroke width keeps the ring
        // inside the view.
        float inset = trackPaint.getStrokeWidth();
        // The ring fits the square of the smaller side, anchored at the top-left corner.
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starting at -90 begins the arc at the top. Float maths avoids truncation: 25 percent
        // gives a 90 degree sweep.
        canvas.drawArc(oval, -90, 360f * percentage / 100, false, ringPaint);
        // ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically on the ring's centre.
        canvas.drawText(String.valueOf(value), oval.centerX(), oval.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
