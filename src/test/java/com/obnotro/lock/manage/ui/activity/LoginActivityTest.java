/*
 * Drives the Login screen, reached through Splash and Guide, with one phone registered under the
 * password secret1. The password test first fails on a wrong password, then succeeds; it checks
 * that Main opens and that Splash later goes straight to Main. The code test switches to SMS mode
 * and types the code the server recorded. The last test checks that a short or missing phone is
 * refused without any request.
 */
package com.obnotro.lock.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obnotro.lock.manage.AppTestBase;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.function.login.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A3/A4: log in by password or by SMS code against the server stand-in; the phone checks made before any request. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /**
     * Eleven digits; the refusal test uses only its first ten.
     */
    private static final String PHONE = "13900000001";
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        register(PHONE, "secret1");
        // from the launcher: Splash, Guide (first run), Login
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, SplashActivityTest.runSplash()).setup().get();
        guide.findViewById(R.id.btn_start_up).performClick();
        login = LoginSteps.next(LoginActivity.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Waits for Login to open the next screen, checks it is Main and opens it. */
    private void assertMainOpens() throws InterruptedException {
        Intent next = LoginSteps.started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Login finishes itself when it opens Main, and the stored user name is the typed phone.
        assertTrue(login.isFinishing());
        assertEquals(PHONE, LockApplication.getInstance().getUserInfo().getUserName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void passwordLogin() throws Exception {
        type(R.id.et_phone, PHONE);
        type(R.id.et_password, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        // The answer to the click comes back asynchronously, so the test polls until the server's
        // text has been toasted.
        waitFor("the server's message", () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LockApplication.getInstance().isLoggedIn());

        type(R.id.et_password, "secr et1"); // a space typed inside the password is taken out
        // The warning is toasted as soon as the text is typed, before any click.
        assertEquals("密码不能为空格", ShadowToast.getTextOfLatestToast());
        // With the space taken out, the field holds secret1, the registered password, so this
        // click logs in.
        login.findViewById(R.id.btn_login).performClick();
        assertMainOpens();
        // the stored user makes the next start open Main
        assertEquals(MainActivity.class.getName(), SplashActivityTest.runSplash().getComponent().getClassName());
    }

    @Test
    public void codeLogin() throws Exception {
        login.findViewById(R.id.btn_switch_login).performClick();
        type(R.id.et_phone, PHONE);
        login.findViewById(R.id.tv_getValid).performClick();
        // The server keeps the code it sent for each phone, so the test reads it back instead of
        // receiving an SMS.
        waitFor("the SMS code", () -> server.verifyCode(PHONE) != null);
        type(R.id.et_password_valid, server.verifyCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        assertMainOpens();
    }

    @Test
    public void emptyOrBadPhoneIsRefusedBeforeAnyRequest() throws Exception {
        type(R.id.et_password, "secret1");
        // While the phone field is still empty, the login button stays disabled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // Ten digits, one fewer than PHONE, is refused with a toast on the click.
        type(R.id.et_phone, "1390000000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.btn_switch_login).performClick();
        login.findViewById(R.id.tv_getValid).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Sleeping and then draining the main looper gives any request that was wrongly sent time
        // to arrive before the server is asked for a code.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.verifyCode("1390000000"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LockApplication.getInstance().isLoggedIn());
    }
}
