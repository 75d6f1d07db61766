/*
 * Calls LoadMoreListView's scroll callbacks directly and counts onLoadMore calls. A load needs a
 * drag first and the last row in view, and it fires once until finishLoading. Once
 * setCanLoadMore(false) is called, scrolling stops loading and the footer shows its message.
 */
package com.obnotro.lock.manage.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.obnotro.lock.manage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {
    private int loads;

    @Test
    public void footerAsksForOnePageAtATimeAndShowsItsMessageAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListView list = new LoadMoreListView(activity);
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        View progress = list.findViewById(R.id.common_load_more_footer_progress);
        View message = list.findViewById(R.id.common_load_more_footer_msg);

        // First visible 8 plus 5 visible reaches the total of 13, so the last row is in view.
        list.onScroll(list, 8, 5, 13);
        assertEquals("no load before a drag", 0, loads);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // 0 + 5 = 5 of 13 rows, short of the last row.
        list.onScroll(list, 0, 5, 13);
        assertEquals("no load before the last row", 0, loads);
        list.onScroll(list, 8, 5, 13);
        list.onScroll(list, 8, 5, 13);
        assertEquals("one load while loading", 1, loads);
        assertEquals(View.VISIBLE, progress.getVisibility());

        list.finishLoading();
        assertEquals(View.GONE, progress.getVisibility());
        list.setCanLoadMore(false);
        list.onScroll(list, 8, 5, 13);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, message.getVisibility());
    }
}
