/*
 * Robolectric test for the guide screen: it builds the activity, checks that the pager and the dot
 * row both have three entries, and fakes a swipe to page 1. It then checks that the dots follow
 * the current page and that the start button starts LoginActivity.
 */
package com.obnotro.lock.manage.ui.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotro.lock.manage.AppTestBase;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A2: the guide pages swipe with their dot indicators following, and the start button enters Login. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTestBase {

    @Test
    public void swipePagesThenEnterLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.poster_pager);
        ViewGroup points = guide.findViewById(R.id.points);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, points.getChildCount());
        assertEquals(guide.getString(R.string.activity_splash_bg1_title),
                ((TextView) pager.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // a swipe to the left: the pager drags by more than half a page and settles on the next one
        pager.beginFakeDrag();
        // Dragging left by 0.6 of the width passes the halfway point, so the pager settles on page
        // 1 rather than springing back.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // Runs the queued main-thread work so that the settle and the page-change callback finish
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The current page's dot has the album_point_style_normal background, and the dot of the
        // page just left has a different one.
        int selected = shadowOf(points.getChildAt(1).getBackground()).getCreatedFromResId();
        assertEquals(R.drawable.album_point_style_normal, selected);
        assertNotEquals(selected, shadowOf(points.getChildAt(0).getBackground()).getCreatedFromResId());

        guide.findViewById(R.id.btn_start_up).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
