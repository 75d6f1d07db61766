/*
 * A CoordinatorLayout behavior that places the view it is attached to just below the view with id
 * pageOne and moves that first page between two states. Expanded keeps the page at translation 0;
 * collapsed moves it to minus its measured height, so the attached view, kept at the page's bottom
 * edge, takes its place. Vertical nested scroll that the scrolling child cannot consume drags the
 * page at half the distance. onStopNestedScroll picks the target state by comparing the drag with
 * a threshold and animates there with a Scroller polled through a Handler. open and close start
 * the same animation from code.
 */
package com.common.widget.scrollView;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.common.R;

import java.lang.ref.WeakReference;

public class PageBehavior extends CoordinatorLayout.Behavior {
    public OnStateChangeListener listener;
    private static final int STATE_EXPANDED=1;
    private static final int STATE_COLLAPSED=2;

    private Scroller scroller;
    private Handler handler;
    /**
     * Distance in pixels, taken from the gap dimension, that a release must pass to switch state.
     */
    private float threshold;

    /**
     * Sum of unconsumed scroll in the current gesture; reset to 0 when the gesture stops.
     */
    private int dragDistance=0;
    private int state=STATE_EXPANDED;
    /**
     * Page offset reported by PageContainer while the Page is locked; used instead of the real
     * translation at release.
     */
    private int pendingOffset=0;
    /**
     * 1 once the Page has been locked during the current gesture, 0 otherwise.
     */
    private int pageLocked=0;

    /**
     * Both references are set in layoutDependsOn, so every later callback, open and close assume
     * it has already run.
     */
    private WeakReference<View> pageRef;
    private WeakReference<View> containerRef;

    public PageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller=new Scroller(context);
        handler=new Handler();
        threshold=context.getResources().getDimensionPixelSize(R.dimen.gap);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if(dependency.getId()==R.id.pageOne){
            pageRef=new WeakReference<>(dependency);
            containerRef=new WeakReference<>(child);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Keeps the child's top at the page's current bottom edge, e.g. height 1200 and
        // translation -300 puts the child at 900.
        child.setTranslationY(dependency.getMeasuredHeight()+dependency.getTranslationY());
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Lays the child out at the top; its visible position comes only from the translation set
        // above.
        child.layout(0,0,parent.getWidth(),child.getMeasuredHeight());
        return true;
    }
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new gesture stops any settle animation so the finger takes over from the current
        // position.
        scroller.abortAnimation();

        return (nestedScrollAxes&ViewCompat.SCROLL_AXIS_VERTICAL)!=0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if(state==STATE_EXPANDED){
            // Unconsumed upward scroll accumulates negatively and moves the page up by half of it,
            // e.g. 100 px unconsumed gives dragDistance -100 and translation -50.
            if(dyUnconsumed>0){
                dragDistance=dragDistance-dyUnconsumed;
                getPage().setTranslationY((float) (dragDistance *0.5));
            }
            // If the page is pulled up and the child now scrolls back down, the Page is locked
            // with its current translation as offset, so further movement goes through
            // PageContainer.
            if(pageRef.get().getTranslationY()<0&&dyConsumed<0){
                pageLocked=1;
                ((Page)pageRef.get()).setScrollAble(false,pageRef.get().getTranslationY());
            }
        }else if(state==STATE_COLLAPSED){
            // Collapsed: unconsumed downward scroll pulls the page down from -height by half the
            // distance; dragDistance -200 on a 1200 page gives -1200 + 100 = -1100.
            if(dyUnconsumed<0){
                View page = getPage();
                dragDistance=dragDistance+dyUnconsumed;
                page.setTranslationY((int)(-page.getMeasuredHeight()-dragDistance*0.5));
            }
            // Partly pulled down while the child scrolls up again: the attached view, cast to
            // Page, is locked with the page translation as offset.
            if(pageRef.get().getTranslationY()>-pageRef.get().getHeight()&&dyConsumed>0){
                pageLocked=1;
                ((Page)child).setScrollAble(false, pageRef.get().getTranslationY());
            }
        }

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // Cleared first so the next gesture accumulates from zero.
        dragDistance=0;

        View page=getPage();
        float translationY=page.getTranslationY();
        if(state==STATE_EXPANDED){
            if(pageLocked==0){

                // Pulled up past the threshold animates to -height and collapses, otherwise back
                // to 0. With threshold 40, a release at -60 collapses and one at -30 springs back.
                if(translationY<-threshold){
                    scroller.startScroll(0, (int) translationY,0,(int) (-page.getMeasuredHeight()-translationY));
                    state=STATE_COLLAPSED;
                    if (listener!=null) listener.onCollapsed();
                }else {
                    scroller.startScroll(0, (int) translationY,0,(int) -translationY);
                }

            }else{
                pageLocked=0;
                // A locked gesture decides with pendingOffset from PageContainer instead of the
                // page translation, and clears the lock.
                if(pendingOffset<-threshold){
                    scroller.startScroll(0, pendingOffset,0,-page.getMeasuredHeight()-pendingOffset);
                    state=STATE_COLLAPSED;
                    if(listener!=null) listener.onCollapsed();
                }else{
                    scroller.startScroll(0, pendingOffset,0,-pendingOffset);
                }
            }

        }else if(state==STATE_COLLAPSED){
            if(pageLocked==0){
                // Staying within threshold of -height snaps back there; pulling further down
                // expands to 0. On a 1200 page with threshold 40, -1170 stays collapsed and -1100
                // expands.
                if(translationY<-page.getMeasuredHeight()+threshold){
                    scroller.startScroll(0, (int) translationY,0,(int) (-page.getMeasuredHeight()-translationY));
                }else {
                    scroller.startScroll(0, (int) translationY,0,(int) -translationY);
                    state=STATE_EXPANDED;
                    if(listener!=null) listener.onExpanded();
                }

            }else{
                pageLocked=0;
                if(pendingOffset<-page.getMeasuredHeight()+threshold){
                    scroller.startScroll(0, pendingOffset,0,-page.getMeasuredHeight()- pendingOffset);
                }else {

                    scroller.startScroll(0, pendingOffset,0,-pendingOffset);
                    state=STATE_EXPANDED;
                    if(listener!=null) listener.onExpanded();
                }
            }

        }
        // Starts polling the Scroller; ScrollRunnable applies each animation step to the page.
        handler.post(new ScrollRunnable());

    }

    /**
     * Resets the scroll of the attached view and the page, then animates to 0 and reports
     * expanded; state changes only when collapsed and unlocked.
     */
    public void open(){
        View page=getPage();
        float translationY=page.getTranslationY();
        if(state==STATE_COLLAPSED){
            if(pageLocked==0){
                containerRef.get().setScrollY(0);
                page.setScrollY(0);
                scroller.startScroll(0,(int) translationY,0,(int) -translationY );
                state=STATE_EXPANDED;
                if(listener!=null) listener.onExpanded();
            }
        }
        handler.post(new ScrollRunnable());
    }
    public void close(){
        View page=getPage();
        float translation=page.getTranslationY();
        // Scrolls the page content to its end before animating up to -height; state changes only
        // when expanded and unlocked.
        page.setScrollY(page.getMeasuredHeight());
        if(state==STATE_EXPANDED){
            if(pageLocked==0){
                scroller.startScroll(0, (int) translation,0,(int) (-page.getMeasuredHeight()-translation));
                state=STATE_COLLAPSED;
                if(listener!=null) listener.onCollapsed();
            }
        }
        handler.post(new ScrollRunnable());
    }


    /**
     * Applies the Scroller's current Y to the page and reposts itself until computeScrollOffset
     * returns false.
     */
    private class ScrollRunnable implements Runnable{

        @Override
        public void run() {
            if(scroller.computeScrollOffset()){
                getPage().setTranslationY(scroller.getCurrY());
                handler.post(this);
            }
        }
    }
    private View getPage(){
        return pageRef.get();
    }
    public void setPageChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called by PageContainer on each locked move.
     */
    public void setPendingOffset(int pendingOffset) {
        this.pendingOffset = pendingOffset;
    }

    public interface OnStateChangeListener{
        void onExpanded();
        void onCollapsed();
    }
}
