/*
 * A CoordinatorLayout that connects a Page child to the PageBehavior of its children. onViewAdded
 * registers the container as the Page's scroll listener and keeps the behavior, so open, close and
 * setOnPageChanged take effect only after such a child is added. While the Page is locked, each
 * reported delta scrolls the whole container, and the resulting offset goes to the behavior as its
 * pending offset for the release decision.
 */
package com.common.widget.scrollView;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class PageContainer extends CoordinatorLayout implements Page.ScrollListener {
    private Page page;
    private PageBehavior behavior;
    public PageContainer(Context context) {
        this(context,null);
    }

    public PageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrolled(float dy,float offset) {
        // -10000 marks the release of the touch
        if(dy==-10000.0F){
            // On release the container scroll is reset to 0.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PageContainer.this.scrollTo(0,0);
                }
            },-10);
        }else {
            // A finger moving up (negative dy) raises scrollY: scrollY 0 and dy -20 give 20.
            // Targets below the locked offset are ignored.
            int scrollTargetY=(int)(getScrollY()-dy);
            if(scrollTargetY<offset)return;
            this.scrollTo(0,scrollTargetY);
            // Pending offset is offset minus scroll, e.g. offset -300 and scroll 20 give -320,
            // which onStopNestedScroll compares with the threshold.
            if(behavior!=null) behavior.setPendingOffset((int) (offset-scrollTargetY));
        }
    }

    public void open(){
        if (behavior!=null) behavior.open();
    }

    public void close(){
        if (behavior!=null)behavior.close();
    }
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if(child instanceof Page){
            page= (Page) child;
            page.setScrollListener(this);
        }
        LayoutParams params= (LayoutParams) child.getLayoutParams();
        // If several children carry a PageBehavior, the last one added is kept.
        if(params.getBehavior()!=null&&params.getBehavior() instanceof PageBehavior) {
            behavior = (PageBehavior) params.getBehavior();
        }
    }

    public void setOnPageChanged(PageBehavior.OnStateChangeListener listener){
        if(behavior!=null) behavior.setPageChangeListener(listener);
    }

}
