/*
 * Drives a layered lock animation built from images stacked in the inflated layout. Each public
 * show method first stops everything through resetAnims, then chooses which layers are visible and
 * attaches the matching endlessly repeating spin animations. showLocked shows the lit background
 * with a spinning star and circles, and showStarsOnly shows only the plain background with a
 * slowly spinning star. showDog replaces the star with a spinning dog, and startOpenAnim adds the
 * one-shot lock opening to that. The lockAnimEnabled and circleVisible flags are read only when a
 * show method runs, so their setters must be called before it.
 */
package com.obnotro.lock.manage.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnotro.lock.manage.R;

public class OpenLockView extends RelativeLayout {
    /**
     * Every spin animation is created once and reused across calls, which is why resetAnims must
     * reset it before it is attached again.
     */
    Animation bgSpinAnim;
    Animation starSpinAnim;
    Animation dogSpinAnim;
    Animation circle1SpinAnim;
    Animation circle2SpinAnim;
    Animation circle3SpinAnim;
    Animation circle4SpinAnim;
    LockOpenAnimation lockOpenAnim;

    ImageView dogImage;
    ImageView starPressed;
    ImageView bgPressed;
    ImageView circle1;
    ImageView circle2;
    ImageView circle3;
    ImageView circle4;
    ImageView lockImage;
    ImageView lockBody;
    ImageView bgNormal;
    ImageView starNormal;
    RelativeLayout circleLayout;

    /**
     * Only showLocked and startOpenAnim consult this flag; showDog always leaves the lock images
     * visible.
     */
    private boolean lockAnimEnabled = true;
    private boolean circleVisible = true;

    public OpenLockView(Context context) {
        super(context);
        initViews();
    }

    public OpenLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OpenLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public OpenLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        // Inflates with this layout as the root, so the returned view is this layout itself and
        // the lookups below search its children.
        View view = inflate(getContext(), R.layout.view_open_lock, this);
        // Rotates from 360 to 0 degrees around the image's own center, which is counterclockwise.
        // With the linear interpolator set below and a 12000 ms duration, this makes one full turn
        // every 12 seconds at constant speed.
        bgSpinAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bgSpinAnim.setRepeatCount(Animation.INFINITE);
        bgSpinAnim.setDuration(12000);
        starSpinAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starSpinAnim.setRepeatCount(Animation.INFINITE);
        starSpinAnim.setDuration(6000);
        dogSpinAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dogSpinAnim.setRepeatCount(Animation.INFINITE);
        dogSpinAnim.setDuration(6000);
        circle1SpinAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        circle1SpinAnim.setRepeatCount(Animation.INFINITE);
        circle1SpinAnim.setDuration(12000);
        circle2SpinAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        circle2SpinAnim.setRepeatCount(Animation.INFINITE);
        // The circles use different durations (12, 4, 6 and 8 seconds per turn), so the rings
        // rotate at different rates.
        circle2SpinAnim.setDuration(4000);
        circle3SpinAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        circle3SpinAnim.setRepeatCount(Animation.INFINITE);
        circle3SpinAnim.setDuration(6000);
        circle4SpinAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        circle4SpinAnim.setRepeatCount(Animation.INFINITE);
        circle4SpinAnim.setDuration(8000);
        lockOpenAnim = new LockOpenAnimation();
        lockOpenAnim.flipHorizontal = false;
        lockOpenAnim.interpolatorType = 1;
        lockOpenAnim.setDuration(2000);
        // Fill-after keeps the lock at its final frame after the 2-second run instead of snapping
        // back to the start.
        lockOpenAnim.setFillAfter(true);
        lockOpenAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Without a linear interpolator each repeat would ease in and out, so the spin would
        // visibly slow once per turn.
        LinearInterpolator lin = new LinearInterpolator();
        bgSpinAnim.setInterpolator(lin);
        starSpinAnim.setInterpolator(lin);
        dogSpinAnim.setInterpolator(lin);
        circle1SpinAnim.setInterpolator(lin);
        circle2SpinAnim.setInterpolator(lin);
        circle3SpinAnim.setInterpolator(lin);
        circle4SpinAnim.setInterpolator(lin);

        lockBody = (ImageView) view.findViewById(R.id.iv_anim_lock_body);
        lockImage = (ImageView) view.findViewById(R.id.iv_anim_lock);
        bgNormal = (ImageView) view.findViewById(R.id.iv_anim_bg_n);
        starNormal = (ImageView) view.findViewById(R.id.iv_anim_star_n);
        starPressed = (ImageView) view.findViewById(R.id.iv_anim_star_p);
        dogImage = (ImageView) view.findViewById(R.id.iv_anim_dog);
        bgPressed = (ImageView) view.findViewById(R.id.iv_anim_bg_p);
        circle1 = (ImageView) view.findViewById(R.id.iv_anim_circle_1);
        circle2 = (ImageView) view.findViewById(R.id.iv_anim_circle_2);
        circle3 = (ImageView) view.findViewById(R.id.iv_anim_circle_3);
        circle4 = (ImageView) view.findViewById(R.id.iv_anim_circle_4);
        circleLayout = (RelativeLayout) view.findViewById(R.id.rl_circle);
    }

    public void showLocked() {
        // Resetting first stops whatever the previous state attached; otherwise the dog or lock
        // could keep animating under the new layers.
        resetAnims();
        lockBody.setVisibility(VISIBLE);
        lockImage.setVisibility(VISIBLE);
        bgNormal.setVisibility(GONE);
        starNormal.setVisibility(GONE);
        starPressed.setVisibility(VISIBLE);
        dogImage.setVisibility(GONE);
        bgPressed.setVisibility(VISIBLE);
        circle1.setVisibility(VISIBLE);
        circle2.setVisibility(VISIBLE);
        circle3.setVisibility(VISIBLE);
        circle4.setVisibility(VISIBLE);

        // The spins are attached with setAnimation and begin when these views are next drawn.
        starPressed.setAnimation(starSpinAnim);
        circle1.setAnimation(circle1SpinAnim);
        circle2.setAnimation(circle2SpinAnim);
        circle3.setAnimation(circle3SpinAnim);
        circle4.setAnimation(circle4SpinAnim);

        // The lock images were made visible above and are hidden here only when the lock animation
        // is disabled, so the flag takes priority.
        if(!lockAnimEnabled){
            lockImage.setVisibility(GONE);
            lockBody.setVisibility(GONE);
        }
        // Set in both branches because the container's visibility persists between calls. Hiding
        // it hides all four circles whatever their own visibility is.
        if(!circleVisible){
            circleLayout.setVisibility(GONE);
        } else {
            circleLayout.setVisibility(VISIBLE);
        }
    }

    public void showStarsOnly() {
        resetAnims();
        lockBody.setVisibility(GONE);
        lockImage.setVisibility(GONE);
        bgNormal.setVisibility(VISIBLE);
        starNormal.setVisibility(VISIBLE);
        starPressed.setVisibility(GONE);
        dogImage.setVisibility(GONE);
        bgPressed.setVisibility(GONE);
        // circleLayout keeps whatever state the last call gave it; the four circles are hidden one
        // by one instead.
        circle1.setVisibility(GONE);
        circle2.setVisibility(GONE);
        circle3.setVisibility(GONE);
        circle4.setVisibility(GONE);

        // starNormal spins with bgSpinAnim, the 12-second animation, not the 6-second starSpinAnim
        // that showLocked uses.
        starNormal.setAnimation(bgSpinAnim);
    }

    public void startOpenAnim() {
        resetAnims();
        lockBody.setVisibility(VISIBLE);
        lockImage.setVisibility(VISIBLE);
        bgNormal.setVisibility(GONE);
        starNormal.setVisibility(GONE);
        starPressed.setVisibility(GONE);
        dogImage.setVisibility(VISIBLE);
        bgPressed.setVisibility(VISIBLE);
        circle1.setVisibility(VISIBLE);
        circle2.setVisibility(VISIBLE);
        circle3.setVisibility(VISIBLE);
        circle4.setVisibility(VISIBLE);

        // Unlike setAnimation, startAnimation starts the lock animation at once and invalidates
        // the view. It plays once and, with fill-after, stays on its end frame.
        lockImage.startAnimation(lockOpenAnim);
        dogImage.setAnimation(dogSpinAnim);
        circle1.setAnimation(circle1SpinAnim);
        circle2.setAnimation(circle2SpinAnim);
        circle3.setAnimation(circle3SpinAnim);
        circle4.setAnimation(circle4SpinAnim);

        // Checked after startAnimation, so with the flag off the lock animation still runs but its
        // views are hidden.
        if(!lockAnimEnabled){
            lockImage.setVisibility(GONE);
            lockBody.setVisibility(GONE);
        } else {
            lockImage.setVisibility(VISIBLE);
            lockBody.setVisibility(VISIBLE);
        }

        if(!circleVisible){
            circleLayout.setVisibility(GONE);
        } else {
            circleLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 展示小狗、锁和背景圆环的旋转动画（不播放开锁动画）
     */
    public void showDog(){
        resetAnims();
        lockBody.setVisibility(VISIBLE);
        lockImage.setVisibility(VISIBLE);
        bgNormal.setVisibility(GONE);
        starNormal.setVisibility(GONE);
        starPressed.setVisibility(GONE);
        dogImage.setVisibility(VISIBLE);
        bgPressed.setVisibility(VISIBLE);
        circle1.setVisibility(VISIBLE);
        circle2.setVisibility(VISIBLE);
        circle3.setVisibility(VISIBLE);
        circle4.setVisibility(VISIBLE);

        // Shows the same layers as startOpenAnim, but lockImage gets no animation, so after
        // resetAnims the lock shows its resting image.
        dogImage.setAnimation(dogSpinAnim);
        circle1.setAnimation(circle1SpinAnim);
        circle2.setAnimation(circle2SpinAnim);
        circle3.setAnimation(circle3SpinAnim);
        circle4.setAnimation(circle4SpinAnim);

        if(!circleVisible){
            circleLayout.setVisibility(GONE);
        } else {
            circleLayout.setVisibility(VISIBLE);
        }
    }

    public void resetAnims() {
        // Reset returns each animation to its beginning so the next attach starts from the first
        // frame. clearAnimation then detaches it so the view stops being transformed.
        bgSpinAnim.reset();
        starSpinAnim.reset();
        dogSpinAnim.reset();
        circle1SpinAnim.reset();
        circle2SpinAnim.reset();
        circle3SpinAnim.reset();
        circle4SpinAnim.reset();
        lockOpenAnim.reset();

        // bgNormal, bgPressed and lockBody are never given an animation, so they need no clearing.
        lockImage.clearAnimation();
        starNormal.clearAnimation();
        starPressed.clearAnimation();
        dogImage.clearAnimation();
        circle1.clearAnimation();
        circle2.clearAnimation();
        circle3.clearAnimation();
        circle4.clearAnimation();
    }

    public void setLockAnim(boolean enable){
        // Takes effect only at the next showLocked or startOpenAnim call; the current display is
        // not updated.
        lockAnimEnabled = enable;
    }

    public void setCircleVisible(boolean isVisible){
        // Read at the next showLocked, startOpenAnim or showDog call; showStarsOnly ignores it.
        circleVisible = isVisible;
    }
}
