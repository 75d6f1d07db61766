/*
 * Advances the pager one page per interval on a Handler bound to the main looper. startAutoScroll
 * posts scrollTask once; each run moves a page and then reposts itself, but only while running is
 * still true, so stopAutoScroll and detaching both end the chain. With no adapter or fewer than
 * two pages the task keeps repeating without moving anything.
 */
package com.common.widget.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves on one page every interval while started. At the last page it goes back
 * to the first in SLIDE_BORDER_MODE_CYCLE and stops otherwise.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean running;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // running is checked after scrollOnce because scrollOnce can call stopAutoScroll at
            // the last page; checking it before would post one more run.
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        // Removing any pending run first keeps repeated starts from creating two chains that would
        // advance twice per interval.
        handler.removeCallbacks(scrollTask);
        running = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            // The jump back is not animated. Example: with 4 pages and page 3 showing, next is 4,
            // which is not below 4, so cycle mode goes to page 0.
            setCurrentItem(0, false);
        } else {
            stopAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the handler from posting runs to a view that is no longer attached.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
