/*
 * A NestedScrollView that can be taken out of its normal scrolling. While scrollable it defers to
 * NestedScrollView. Once PageBehavior locks it with setScrollAble(false, offset), it consumes
 * every touch itself and reports finger movement as raw-Y deltas, with the stored offset, to its
 * ScrollListener, which PageContainer registers as. Lifting the finger sends the release marker
 * and makes the view scrollable again.
 */
package com.common.widget.scrollView;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class Page extends NestedScrollView {
    /**
     * Raw screen Y of the previous move; 0 means no move has been seen since the last release.
     */
    private float lastY=0;
    private boolean scrollable=true;
    private ScrollListener scrollListener;
    /**
     * Page translation captured when scrolling was locked, passed unchanged with every callback.
     */
    private float offset;
    public Page(Context context) {
        this(context,null);
    }
    public Page(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Page(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollable){
            return super.onTouchEvent(ev);
        }

        int action=ev.getAction();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float delta;
                // The first move after a lock has no reference point, so a fixed delta of 1 is
                // reported and the position recorded. Later moves report rawY minus lastY, e.g.
                // 480 after 500 gives -20 for a finger moving up.
                if (lastY==0){
                    delta=1;
                    lastY=ev.getRawY();
                }else{
                    delta=ev.getRawY()-lastY;
                    lastY=ev.getRawY();
                }
                if(scrollListener!=null){
                    scrollListener.onScrolled(delta,offset);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(scrollListener!=null){
                    // -10000 marks the release of the touch
                    scrollListener.onScrolled(-10000.0F,offset);
                }
                // Release restores normal scrolling and clears lastY so the next locked gesture
                // starts fresh.
                scrollable=true;
                lastY=0;
                break;
        }
        // While locked, every event is consumed, so NestedScrollView never scrolls its own
        // content.
        return true;
    }

    public void setScrollAble(boolean scrollAble){
        scrollable=scrollAble;
    }
    public void setScrollAble(boolean scrollAble,float offset){
        scrollable=scrollAble;
        this.offset=offset;
    }
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener{
        void onScrolled(float dy,float offset);
    }
}
