package com.obnotro.lock.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;

import com.common.util.SpUtils;
import com.obnotro.lock.manage.AppTestBase;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bluetooth.LockOpener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Screen test base: opens screens past the splash; logs in on the real Login screen with phone and password; returns the intent that opens Main, or Main itself; waits for and opens the next screen. */
public abstract class LoginSteps extends AppTestBase {

    /** LockOpener takes the preferences once per JVM: point it at this test app's, so no earlier test's cached key is read. */
    @Before
    public void freshKeyCache() {
        ReflectionHelpers.setStaticField(LockOpener.class, "prefStore", SpUtils.getInstance());
    }

    /** Opens a screen as the app does after the splash (which sets lastStatus). */
    public static <T extends Activity> T open(Class<T> screen) {
        LockApplication.lastStatus = 0;
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static Intent logIn(LoginActivity login, String mobile, String pwd) throws InterruptedException {
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** Waits for the next screen: a started intent with a component (Main's permission requests and other intents are left aside). Takes every started intent off the list and returns the screen started last. */
    public static Intent started() throws InterruptedException {
        Intent[] screen = new Intent[1];
        AppTestBase.waitFor("the next screen", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (screen[0] == null && i.getComponent() != null) screen[0] = i;
            }
            return screen[0] != null;
        });
        return screen[0];
    }

    /** Waits for the next screen, checks it is the given one and opens it with the intent that started it. */
    public static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Registers the mobile (password "secret" + its last two digits), logs in on Login, turns Bluetooth on and opens Main. */
    public MainActivity openMain(String mobile) throws Exception {
        register(mobile, "secret" + mobile.substring(9));
        Intent main = logIn(open(LoginActivity.class), mobile, "secret" + mobile.substring(9));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
