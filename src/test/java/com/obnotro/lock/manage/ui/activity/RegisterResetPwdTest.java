/*
 * Tests registering and resetting a password on the real screens, with codes read back from the
 * server instead of an SMS. Register opens from Login, and when it is done its result is handed
 * back to Login, which starts nothing and lets the new account log in. The reset path checks that
 * the new password works and that the next start asks for a log-in with an empty password field.
 * The other two tests check the refusals the server sends and the local check that the passwords
 * match.
 */
package com.obnotro.lock.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.SpUtils;
import com.obnotro.lock.manage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A5 register and A6 reset password, from the Login screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterResetPwdTest extends LoginSteps {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code (tv_getValid) and waits for the server to have sent one. */
    private String askCode(Activity a, String mobile) throws InterruptedException {
        type(a, R.id.et_phone, mobile);
        a.findViewById(R.id.tv_getValid).performClick();
        waitFor("code", () -> server.verifyCode(mobile) != null);
        return server.verifyCode(mobile);
    }

    /**
     * Sets the code, password and confirmation fields; nothing is checked until submit is clicked.
     */
    private static void fill(Activity a, String code, String pwd, String confirm) {
        type(a, R.id.et_password_valid, code);
        type(a, R.id.et_password, pwd);
        type(a, R.id.et_password_confirm, confirm);
    }

    @Test
    public void registerThenBackOnLoginWhereTheNewAccountLogsIn() throws Exception {
        LoginActivity login = LoginSteps.open(LoginActivity.class);
        // The click starts Register; the intent is kept so the result can be routed back to Login
        // below.
        login.findViewById(R.id.btn_regishter).performClick();
        Intent open = LoginSteps.started();
        assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

        String code = askCode(register, "13800000051");
        fill(register, code, "secret51", "secret51");
        register.findViewById(R.id.btn_submit).performClick();
        // Register finishes only after the server accepts, so the test polls isFinishing instead
        // of waiting a fixed time.
        waitFor("register", register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Hands Register's result code and intent to Login as the result of that same intent.
        shadowOf(login).receiveResult(open, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // Login starts no screen on the result, and peeking leaves the list as it is for logIn
        // below.
        assertNull(shadowOf(login).peekNextStartedActivity());
        LoginSteps.logIn(login, "13800000051", "secret51");
    }

    @Test
    public void registerRefusesMismatchAndShowsTheServersMessages() throws Exception {
        // This phone is already registered, so the code request for it is refused.
        register("13800000052", "secret52");
        RegisterActivity register = LoginSteps.open(RegisterActivity.class);
        type(register, R.id.et_phone, "13800000052");
        register.findViewById(R.id.tv_getValid).performClick();
        waitFor("refusal", () -> "mobile already registered".equals(ShadowToast.getTextOfLatestToast()));

        String code = askCode(register, "13800000053");
        // secret53 and secret54 differ, which is refused on submit once the looper runs.
        fill(register, code, "secret53", "secret54");
        register.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("密码不一致请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(code, server.verifyCode("13800000053")); // no request: the code is still unused

        // Keeps the first five characters and switches the sixth between 0 and 1, e.g. 123450
        // becomes 123451 and 123451 becomes 123450, so the code always differs.
        String wrong = code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
        fill(register, wrong, "secret53", "secret53");
        register.findViewById(R.id.btn_submit).performClick();
        waitFor("wrong code", () -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves Register open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetPasswordFromLoginThenTheNewPasswordLogsIn() throws Exception {
        register("13800000061", "secret61");
        LoginActivity login = LoginSteps.open(LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // Forget-password starts ResetPwdActivity, whose title is the forget_pwd string.
        ResetPwdActivity reset = LoginSteps.next(ResetPwdActivity.class);
        assertEquals(reset.getString(R.string.forget_pwd), ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());

        String code = askCode(reset, "13800000061");
        fill(reset, code, "newpass61", "newpass61");
        reset.findViewById(R.id.btn_submit).performClick();
        // Polled as for register: the screen finishes after the server accepts the new password.
        waitFor("reset", reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtils.getInstance().getString("changePassword").isEmpty()); // the next start asks for a log-in
        assertFalse(reset.getSharedPreferences("lock_config", 0).getAll().toString().contains("newpass61")); // not kept
        // The earlier Login screen logs the account in with the new password.
        LoginSteps.logIn(login, "13800000061", "newpass61");
        SplashActivityTest.runSplash(); // a version's first run: Guide; then, logged in after the reset: Login, nothing typed
        // This second run reaches Login, not Main, even though the account is logged in.
        Intent again = SplashActivityTest.runSplash();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        // The Login opened this way has an empty password field.
        assertEquals("", ((EditText) next.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void resetPasswordOfAnUnknownMobileShowsTheServersMessage() throws Exception {
        ResetPwdActivity reset = LoginSteps.open(ResetPwdActivity.class);
        type(reset, R.id.et_phone, "13800000062");
        reset.findViewById(R.id.tv_getValid).performClick();
        waitFor("refusal", () -> "mobile not registered".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves no code stored for the phone.
        assertNull(server.verifyCode("13800000062"));
    }
}
