/*
 * Runs CookbookService against a local LockServer started once for the class on a free port, with
 * the lock.server system property pointing at it. startServer registers and logs in one mobile
 * number through NetworkClient and keeps the access token every test passes in. Each call reports
 * through an Answer, whose latch lets a test wait for the callback and whose recorded thread shows
 * whether it ran on the caller's thread. Server state carries over between calls, so the first
 * test's steps depend on their order.
 */
package app.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.callback.ResponseCallback;
import app.network.NetworkClient;
import app.util.InputValidator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.server.LockServer;

/** The cookbook calls through NetworkClient against the server stand-in. */
public class CookbookServiceTest {

    private static LockServer server;
    private static String token;
    /**
     * A new CookbookService per test instance, while the server and token are shared by all tests.
     */
    private final CookbookService service = new CookbookService();

    /** Records the one answer a call gets. */
    static class Answer implements ResponseCallback {
        /**
         * Counted down by whichever callback comes; one answer is expected per Answer.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String data;
        int code;
        /**
         * Compared with the test's own thread to tell a refusal made inside the call from a reply
         * delivered later.
         */
        Thread thread;

        @Override
        public void onSuccess(String data) {
            this.data = data;
            thread = Thread.currentThread();
            done.countDown();
        }

        @Override
        public void onFailure(int statusCode, String message) {
            code = statusCode;
            thread = Thread.currentThread();
            done.countDown();
        }

        Answer await() throws InterruptedException {
            // Fails after 10 seconds rather than hanging when no callback comes.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port; baseUrl then gives its real address.
        server = LockServer.start(0, null);
        System.setProperty("lock.server", server.baseUrl());
        String mobile = "13900000001";
        // The verification code must be requested first, since register reads it back from the
        // server for this number.
        post("/sendVerifyCode", new JSONObject().put("mobile", mobile).put("type", 1));
        post("/register", new JSONObject().put("mobile", mobile).put("verifyCode", server.verifyCode(mobile))
                .put("pwd", "secret1"));
        String user = post("/auth/user/appLogin", new JSONObject().put("userName", mobile).put("loginType", 1)
                .put("userPwd", "secret1"));
        token = new JSONObject(user).getString("accessToken");
    }

    private static String post(String path, JSONObject body) throws Exception {
        Answer a = new Answer();
        new NetworkClient().post("https://device.example" + path, body, a, "");
        // code is set only by onFailure, so 0 here means no failure was reported.
        assertEquals(0, a.await().code);
        return a.data;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("lock.server");
    }

    private static String ids(String data) throws Exception {
        // Accepts either a JSON array or a single object and returns their ids space-separated,
        // e.g. [{"id":1},{"id":2}] gives "1 2".
        JSONArray list = data.startsWith("[") ? new JSONArray(data) : new JSONArray().put(new JSONObject(data));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.length(); i++) b.append(list.getJSONObject(i).getInt("id")).append(' ');
        return b.toString().trim();
    }

    @Test
    public void everyCallReachesTheServerWithItsParametersAndToken() throws Exception {
        Answer a = new Answer();
        service.getProductCookbooks(1, "p1", a, token);
        assertEquals("1 2", ids(a.await().data));

        a = new Answer();
        service.collectCookbook(3, a, token);
        // Cookbook 3 is collected once here, so its collectCount stays 1 in the checks that
        // follow.
        assertEquals(1, new JSONObject(a.await().data).getInt("collectCount"));
        a = new Answer();
        service.submitCookbook(3, a, token);
        JSONObject submitted = new JSONObject(a.await().data);
        assertTrue(submitted.getString("submitTime").length() > 0); // submitted, not collected again
        assertEquals(1, submitted.getInt("collectCount"));
        a = new Answer();
        service.getCookbookById(3, a, token);
        JSONObject book = new JSONObject(a.await().data);
        assertEquals("steamed fish", book.getString("name"));
        assertEquals(1, book.getInt("collectCount"));

        a = new Answer();
        service.uploadCookbook(4, a, token);
        assertTrue(new JSONObject(a.await().data).getString("uploadTime").length() > 0);
        a = new Answer();
        service.searchCookbooks("soup", a, token);
        // After cookbook 4 was uploaded, the search is expected to return 1 and 4.
        assertEquals("1 4", ids(a.await().data));
        a = new Answer();
        service.getCookbookList(a, token);
        assertEquals("1 2 3 4", ids(a.await().data));
    }

    @Test
    public void badInputIsRefusedOnTheCallersThreadWithoutARequest() throws Exception {
        // None of these answers is awaited, since a refusal must already have arrived when the
        // call returns.
        Answer[] answers = new Answer[5];
        for (int i = 0; i < answers.length; i++) answers[i] = new Answer();
        // An empty keyword, an empty or null token, and ids 0 and -1 are each expected to be
        // refused.
        service.searchCookbooks("", answers[0], token);
        service.getProductCookbooks(1, "p1", answers[1], "");
        service.getCookbookList(answers[2], null);
        service.collectCookbook(0, answers[3], token);
        service.getCookbookById(-1, answers[4], token);
        for (Answer a : answers) {
            // answered before the call returned, on this thread: no request went out
            assertEquals(0, a.done.getCount());
            assertSame(Thread.currentThread(), a.thread);
            assertEquals(InputValidator.INVALID_INPUT, a.code);
        }
    }

    @Test
    public void aServerErrorCodeGoesToOnFailure() throws Exception {
        Answer a = new Answer();
        // An unknown token and a cookbook id the server lacks each bring the server's own error
        // code through onFailure.
        service.getCookbookList(a, "not-a-token");
        assertEquals(100002, a.await().code);
        a = new Answer();
        service.getCookbookById(99, a, token);
        assertEquals(4001, a.await().code);
    }
}
