/*
 * Keeps the view size captured in initialize, which the framework calls before any
 * applyTransformation; the two package-level fields must be set before the animation starts.
 */
package com.obnotro.lock.manage.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 锁梁打开的动画：锁梁先上提（前半程），再绕一侧转开 30 度（后半程）。
 * flipHorizontal 为 false 绕左边转、向右打开，为 true 绕右边转、向左打开；
 * interpolatorType 为 1 时先上提再转开，其他值只转开（整程）。
 */
class LockOpenAnimation extends Animation {
    /** 上提距离：锁梁高度的比例 */
    private static final float LIFT = 0.2f;
    private static final float ANGLE = 30f;

    boolean flipHorizontal;
    int interpolatorType;

    private int width;
    private int height;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float lift;
        float turn;
        if (interpolatorType == 1) {
            // With type 1 the first half lifts and the second turns: at t = 0.25 lift is 0.5 and
            // turn 0; at t = 0.75 lift is 1 and turn 0.5, i.e. 15 degrees.
            lift = Math.min(interpolatedTime * 2f, 1f);
            turn = Math.max(interpolatedTime * 2f - 1f, 0f);
        } else {
            lift = 0f;
            turn = interpolatedTime;
        }
        float pivotX = flipHorizontal ? width : 0;
        float angle = flipHorizontal ? -ANGLE * turn : ANGLE * turn;
        // The pivot is a bottom corner; the translation is applied after the rotation, so the lift
        // moves straight up whatever the angle.
        t.getMatrix().setRotate(angle, pivotX, height);
        t.getMatrix().postTranslate(0, -LIFT * height * lift);
    }
}
