/*
 * One LockServer on a free port serves every test of the class, and the "lock.server" system
 * property chooses where requests go: that server, or a socket that never answers. The post helper
 * queues a JsonObjectRequest whose two listeners both write the single answer slot. It then
 * awaits, running the main looper until that slot is set or the time runs out. The first test must
 * send the code, register and log in, in that order, before the token-gated calls.
 */
package com.obnotro.lock.manage.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.common.util.SpUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.LockServer;

/** Requests through RequestManager's queue (started by LockApplication) to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JsonObjectRequestTest {

    private static LockServer server;

    /**
     * Null until one listener stores a JSONObject or a VolleyError; post and the retry test clear
     * it before queueing.
     */
    private final Object[] answer = new Object[1];

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the address is read back later through
        // baseUrl.
        server = LockServer.start(0, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the address does not stay set in the JVM for other test classes.
        System.clearProperty("lock.server");
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        answer[0] = null;
        // Volley's method 0 is GET and 1 is POST, so a null body sends a GET with no body.
        RequestManager.getRequestQueue().add(new JsonObjectRequest(body == null ? 0 : 1,
                "https://api.backend.example" + path, body == null ? null : body.toString(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                answer[0] = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                answer[0] = error;
            }
        }, "test"));
        // Anything other than a JSONObject within 10 seconds (a VolleyError, or still null) fails
        // with its text as the message.
        Object a = await(10000);
        assertTrue(String.valueOf(a), a instanceof JSONObject);
        return (JSONObject) a;
    }

    private Object await(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            // Listener calls are delivered through the main looper, which Robolectric runs only
            // when idled, so sleeping alone would never see them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }

    @Test
    public void reachesServerByLockServerWithAccessToken() throws Exception {
        System.setProperty("lock.server", server.baseUrl());
        String mobile = "13900000002";
        post("/sendVerifyCode", new JSONObject().put("mobile", mobile).put("type", 1));
        // The code is taken from the server object that issued it at sendVerifyCode.
        post("/register", new JSONObject().put("mobile", mobile).put("verifyCode", server.verifyCode(mobile))
                .put("pwd", "secret1"));
        JSONObject login = post("/auth/user/appLogin", new JSONObject().put("userName", mobile)
                .put("loginType", 1).put("userPwd", "secret1"));
        assertEquals("0", login.getString("code"));

        // Later requests authenticate with the token saved here in SpUtils under accessToken.
        SpUtils.getInstance().putString("accessToken", login.getJSONObject("data").getString("accessToken"));
        JSONObject info = post("/queryPersonalInfo", new JSONObject());
        assertEquals("0", info.getString("code"));
        assertEquals(mobile, info.getJSONObject("data").getString("userName"));

        // a raw city name in the query reaches the server percent-encoded
        assertEquals("深圳", post("/api/?version=v6&city=深圳", null).getString("city"));

        SpUtils.getInstance().putString("accessToken", "stale");
        // A stale token still yields a parsed JSONObject with 100002 as its code, not a
        // VolleyError.
        assertEquals("100002", post("/queryPersonalInfo", new JSONObject()).getString("code"));
    }

    @Test
    public void timingOutRequestRetriesOnceThenGivesUp() throws Exception {
        // Accepts connections but never writes, so every attempt ends by timeout.
        final ServerSocket silent = new ServerSocket(0);
        final AtomicInteger attempts = new AtomicInteger();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket s = silent.accept(); // never answers
                        attempts.incrementAndGet();
                    }
                } catch (Exception closed) {
                    // socket closed at the end of the test
                }
            }
        });
        acceptor.start();
        System.setProperty("lock.server", "http://127.0.0.1:" + silent.getLocalPort());
        answer[0] = null;
        JsonObjectRequest request = new JsonObjectRequest(0, "https://api.backend.example/versionControl", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer[0] = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer[0] = error;
                    }
                }, "test");
        // The first timeout is 300 ms with one retry, and backoff 1.0 doubles the timeout to 600
        // ms for that retry. The error therefore arrives after about 900 ms, and the socket sees 2
        // connections.
        request.setRetryPolicy(new DefaultRetryPolicy(300, 1, 1.0f));
        RequestManager.getRequestQueue().add(request);
        try {
            assertTrue(String.valueOf(answer[0]), await(10000) instanceof TimeoutError);
            assertEquals(2, attempts.get());
        } finally {
            // Closing makes accept throw, which ends the acceptor thread's loop.
            silent.close();
        }
    }
}
