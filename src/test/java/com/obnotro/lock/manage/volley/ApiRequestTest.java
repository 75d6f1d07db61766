/*
 * Drives ApiRequest from a live LoginActivity and records whichever ResultCallback method fires
 * into the shared reply field. The length of that array tells the outcome: three values for
 * success, two for a failure code, one for an exception. The send helper turns alternating
 * key/value arguments into the body, clears reply, sends, and waits until a callback has filled
 * it. Calls that need a session read the token the test first stores in SpUtils.
 */
package com.obnotro.lock.manage.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.common.dialog.CommonDialog;
import com.common.util.SpUtils;
import com.obnotro.lock.manage.AppTestBase;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.config.Config;
import com.obnotro.lock.manage.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/** ApiRequest's reply modes as the screens call it (POST, map body, mode, dialog) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest extends AppTestBase {

    private LoginActivity screen;
    /**
     * Stays null when no callback fires at all, which the invalid-token test relies on.
     */
    private Object[] reply;
    private final ApiRequest.ResultCallback callback = new ApiRequest.ResultCallback() {
        @Override
        public void onSuccess(String code, String count, String result) {
            reply = new Object[]{code, count, result};
        }

        @Override
        public void onFailure(String code, String msg) {
            reply = new Object[]{code, msg};
        }

        @Override
        public void onException(Exception e) {
            reply = new Object[]{e};
        }
    };

    @Before
    public void openScreen() {
        // A static field, so it is reset before each test rather than carried over from the
        // previous one.
        LockApplication.lastStatus = 0;
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Sends like the app does and returns what reached the callback: {code, count, result}, {code, msg} or the exception. */
    private Object[] send(String path, String mode, Dialog dialog, Object... keyValues) throws Exception {
        Map<String, Object> body = new HashMap<>();
        // Even indexes are keys and odd ones their values; an odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        // Cleared first, otherwise waitFor would see the previous request's reply and return at
        // once.
        reply = null;
        new ApiRequest(screen, 1, "https://device.lockservice.example" + path, body, mode, dialog, callback).send();
        waitFor(path, () -> reply != null);
        return reply;
    }

    @Test
    public void eachModeHandsTheReplyOnItsWay() throws Exception {
        register("13800000091", "secret91");
        Dialog dialog = new Dialog(screen);
        Object[] json = send("/auth/user/appLogin", "json", dialog, "userName", "13800000091", "loginType", 1, "userPwd", "secret91");
        assertEquals("0", json[0]);
        // In json mode success carries an empty count and the whole reply text as the result.
        assertEquals("", json[1]);
        String token = new JSONObject((String) json[2]).getJSONObject("data").getString("accessToken");
        assertFalse(dialog.isShowing()); // shown on send, dismissed on the reply
        assertTrue(ShadowDialog.getShownDialogs().contains(dialog));

        Object[] recode = send("/sendVerifyCode", "recode", null, "mobile", "13800000091", "type", 3);
        // recode passes only the code: count and result are both empty, so the joined text is 0
        // followed by three bars.
        assertEquals("0|||", recode[0] + "|" + recode[1] + "|" + recode[2] + "|");

        SpUtils.getInstance().putString("accessToken", token); // as Login stores it
        Object[] tagged = send("/queryMessageList", "MeFragment", null);
        assertEquals("0", tagged[0]);
        assertEquals("1", tagged[1]); // the count of the list: the welcome message
        // The result is the raw reply text, whose data array holds that one message.
        assertEquals(1, new JSONObject((String) tagged[2]).getJSONArray("data").length());

        Object[] external = send("/auth/user/appLogin", "external-request", null, "userName", "13800000091", "userPwd", "wrong");
        // external-request hands over whatever came back, so a wrong password still ends in
        // onSuccess with an empty code.
        assertEquals("", external[0]);
        assertEquals("1004", new JSONObject((String) external[2]).getString("code")); // no code check in this mode
    }

    @Test
    public void aFailureCodeGivesTheServersMessageAndNoReplyAnException() throws Exception {
        register("13800000092", "secret92");
        Object[] failed = send("/auth/user/appLogin", "json", null, "userName", "13800000092", "loginType", 1, "userPwd", "wrong");
        // Two values mean onFailure: the server's code and message, with no parsed result.
        assertEquals(2, failed.length);
        assertEquals("1004", failed[0]);
        assertEquals("wrong password", failed[1]);

        int closed;
        // Binding port 0 gets a free port, and closing it at once leaves that port with nothing
        // listening.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty(Config.SERVER_PROPERTY, "http://127.0.0.1:" + closed);
        Object[] error = send("/versionControl", "MainActivity", null, "versionNumber", "1.0.0");
        // With nothing listening, the request ends in onException with a VolleyError instead of a
        // reply.
        assertTrue(String.valueOf(error[0]), error[0] instanceof VolleyError);
    }

    @Test
    public void anInvalidTokenEndsTheSessionAndCancelLeavesTheApp() throws Exception {
        SpUtils.getInstance().putString("accessToken", "stale");
        reply = null;
        new ApiRequest(screen, 1, "https://device.lock.example/queryPersonalInfo", new HashMap<>(), "MeFragment", null, callback).send();
        // No callback runs on this path, so the test waits for the CommonDialog instead of a
        // reply.
        waitFor("session dialog", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该账号登录已失效，是否重新登录？", ((TextView) dialog.findViewById(R.id.common_txt_content)).getText().toString());
        // The stored token is already cleared while the dialog is still open.
        assertEquals("", SpUtils.getInstance().getString("accessToken"));
        // The left button declines logging in again and finishes the activity.
        dialog.findViewById(CommonDialog.LEFT_BUTTON_ID).performClick();
        assertTrue(screen.isFinishing());
        assertNull(reply);
    }
}
