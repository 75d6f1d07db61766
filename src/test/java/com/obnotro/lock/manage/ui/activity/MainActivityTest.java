/*
 * Tests Main after a real log-in through Login, using openMain from LoginSteps or, where the test
 * needs the controller, logIn plus its own ActivityController. The helpers find the visible tab
 * fragment, click a tab and let posted work run, and press Back. The tests cover switching between
 * the three tabs and the double Back exit, the push receiver and content observer after destroy,
 * the upgrade dialog for an older installed version, and the session dialog shown after the same
 * user logs in again over a separate connection.
 */
package com.obnotro.lock.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.dialog.CommonDialog;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.fragment.AddFragment;
import com.obnotro.lock.manage.ui.fragment.HomeFragment;
import com.obnotro.lock.manage.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A8 Main (tabs, back twice, version check) and A7 session end, logged in through the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends LoginSteps {

    /**
     * Returns the one added, unhidden fragment, or null when there is none; fails the test if two
     * are visible.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull("one tab shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as a fragment commit, before
        // the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static boolean back(MainActivity main) {
        // Only ACTION_DOWN is sent; the result is whether Main started finishing on that press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return main.isFinishing();
    }

    @Test
    public void threeTabsSwitchAndBackTwiceExits() throws Exception {
        MainActivity main = openMain("13800000081");
        assertTrue(shown(main) instanceof HomeFragment);
        tab(main, R.id.id2);
        assertTrue(shown(main) instanceof AddFragment);
        tab(main, R.id.id3);
        assertTrue(shown(main) instanceof MeFragment);
        tab(main, R.id.id1);
        assertTrue(shown(main) instanceof HomeFragment);
        tab(main, R.id.id3);
        tab(main, R.id.id2);
        assertTrue(shown(main) instanceof AddFragment);

        // The first Back leaves Main open and the second finishes it.
        assertFalse(back(main));
        assertTrue(back(main));
    }

    @Test
    public void aDestroyedMainNoLongerShowsPushMessagesNorWatchesTheNavigationBar() throws Exception {
        // With this property set, the test expects Main to register navBarObserver on the
        // navigationbar_is_min setting.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_3.1");
        register("13800000083", "secret83");
        // Main is built from a controller here so the test can later drive its pause, stop and
        // destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                logIn(open(LoginActivity.class), "13800000083", "secret83")).setup();
        Uri bar = Settings.System.getUriFor("navigationbar_is_min");
        Object observer = ReflectionHelpers.getField(main.get(), "navBarObserver");
        assertTrue(shadowOf(main.get().getContentResolver()).getContentObservers(bar).contains(observer));
        Intent push = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, "hello");
        // sendBroadcastSync delivers on the calling thread, so the toast already exists when the
        // next line reads it.
        LocalBroadcastManager.getInstance(main.get()).sendBroadcastSync(push);
        assertEquals("message : hello\n", ShadowToast.getTextOfLatestToast());

        main.pause().stop().destroy();
        // Resetting the toasts means any toast counted below comes from the broadcast sent after
        // destroy.
        ShadowToast.reset();
        LocalBroadcastManager.getInstance(main.get()).sendBroadcastSync(push);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(shadowOf(main.get().getContentResolver()).getContentObservers(bar).contains(observer));
    }

    @Test
    public void anOlderAppVersionGetsTheUpgradeDialog() throws Exception {
        // The installed package's versionName is lowered to 0.9.0 before Main opens, so the
        // version 1.0.0 shown in the dialog is newer.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        info.versionName = "0.9.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        MainActivity main = openMain("13800000082");
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.0.0", ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(CommonDialog.LEFT_BUTTON_ID).getVisibility()); // optional upgrade
        // The middle button leads to a view intent for the download_web page.
        dialog.findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(main.getString(R.string.download_web), web.getDataString());
    }

    @Test
    public void aLogInElsewhereEndsTheSessionAndOffersLogin() throws Exception {
        MainActivity main = openMain("13800000071");
        // Logs the same user in again over a plain connection, as another device would, while Main
        // still holds its earlier token.
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl()
                + "/auth/user/appLogin?userName=13800000071&loginType=1&userPwd=secret71").openConnection();
        other.setRequestMethod("POST");
        // getInputStream sends the POST, and reading one byte waits for the answer, so the second
        // log-in is done before the tab is clicked.
        try (InputStream in = other.getInputStream()) {
            in.read();
        }
        tab(main, R.id.id3); // the me tab asks the server for the personal info with the old token
        waitFor("session dialog", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该账号已在别处登录，是否重新登录？", ((TextView) dialog.findViewById(R.id.common_txt_content)).getText().toString());
        // By the time the dialog shows, the app is logged out.
        assertFalse(LockApplication.getInstance().isLoggedIn());
        dialog.findViewById(CommonDialog.MIDDLE_BUTTON_ID).performClick();
        // The dialog's middle button starts Login.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
