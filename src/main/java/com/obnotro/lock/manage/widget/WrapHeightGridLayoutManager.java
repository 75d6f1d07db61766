/*
 * Lets a grid RecyclerView wrap its content height. Before measuring, it measures the first item
 * of each row through the recycler and sums their heights with margins. It reports that sum when
 * it is smaller than the available height and otherwise falls back to the standard grid measuring.
 */
package com.obnotro.lock.manage.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapHeightGridLayoutManager extends GridLayoutManager {
    private int spanCount;
    /**
     * Output buffer shared with measureChild: index 0 holds the width and index 1 the height, both
     * including margins.
     */
    private int[] childSizes = new int[2];

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int maxHeight = 0;

        // Sum the heights of the first item of each row
        for (int i = 0; i < getItemCount(); i+= spanCount) {
            // Stepping by spanCount visits one item per row, so 7 items with 3 spans measures
            // positions 0, 3 and 6. Each row's first item is taken as that row's height.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(widthSize / spanCount, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSizes);
            maxHeight += childSizes[1];
        }

        // Use the summed height only when it is less than the available height
        if(maxHeight < heightSize) {
            // With an EXACTLY height the given size is kept; otherwise the summed height is used.
            // An UNSPECIFIED spec usually carries size 0, so the sum is never smaller and super
            // measures instead.
            setMeasuredDimension(widthSize,
                    heightMode == View.MeasureSpec.EXACTLY ? heightSize : maxHeight);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        // Positions at or past the item count are skipped, which leaves measuredDimension
        // unchanged.
        if (position < getItemCount()){
            try{
                View view = recycler.getViewForPosition(position);
                if(view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);

                    view.measure(childWidthSpec, childHeightSpec);

                    // Margins are added so the summed row heights include the spacing between
                    // rows.
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                    recycler.recycleView(view);
                }
            }catch (Exception e){
                // Any failure while getting or measuring the view is printed and ignored, so
                // measuring goes on with the next row.
                e.printStackTrace();
            }
        }
    }
}
