package com.obnotro.lock.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obnotro.lock.manage.AppTestBase;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.function.login.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A1: the launcher shows the version, plays its animation, then opens Guide on a version's first run, else Login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /** Starts the launcher, lets its animation end and returns the screen it opens. */
    static Intent runSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.splash_version_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensGuideThenLogin() {
        assertEquals(GuideActivity.class.getName(), runSplash().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), runSplash().getComponent().getClassName());
    }
}
