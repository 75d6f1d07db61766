package com.obnotro.lock.manage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obnotro.lock.manage.config.Config;

import org.junit.After;
import org.junit.Before;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.server.LockServer;

/** Runs the app against the server stand-in on a free loopback port, set as lock.server before the app sends anything. */
public abstract class AppTestBase {

    protected LockServer server;

    @Before
    public void startServer() throws Exception {
        server = LockServer.start(0, null);
        System.setProperty(Config.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(Config.SERVER_PROPERTY);
        server.stop();
    }

    /** Idles the main looper (where Volley delivers) until the condition holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Registers an account through the server's own HTTP calls (code by "SMS", then register). */
    protected void register(String mobile, String pwd) throws Exception {
        post("/sendVerifyCode?type=1&mobile=" + mobile);
        String reply = post("/register?mobile=" + mobile + "&pwd=" + pwd + "&verifyCode=" + server.verifyCode(mobile));
        assertTrue(reply, reply.contains("\"code\":\"0\""));
    }

    /** POSTs a path (with its query) to the server stand-in and returns the reply. */
    protected String post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
