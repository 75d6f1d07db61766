/*
 * Stand-in for the app's backend (the several placeholder hosts in the app's URLs are this one server): a JDK
 * HttpServer that serves every path the app calls, keeps accounts, locks, keys, shares, passwords, records and
 * messages in memory (Store) and computes every answer from them. Replies use the envelope the app's
 * JsonResponseListener reads: {"code":"0","msg":...,"count":...,"data":...}. A request without a valid
 * accessToken header gets code 100002 (201003 when a newer log-in of the same account replaced the token).
 * Start: java ... standin.server.LockServer [port] [locks file]; in a test: LockServer.start(0, null).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class LockServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A failed call: answered with this code and message in the envelope. */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    static class Call {
        String method, path, token, contentType;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw = new byte[0];
        Store.User user;
        final Map<String, String> headers = new HashMap<>();
        int status = 200;

        String param(String name) {
            String v = query.get(name);
            if (v == null && body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v == null ? "" : v;
        }

        int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        String need(String name) {
            String v = param(name);
            if (v.isEmpty()) throw new ApiError("400", "missing " + name);
            return v;
        }
    }

    /** A path family: answers the calls under its prefixes. */
    interface Handler {
        /** Returns the reply: a JsonObject (sent as JSON) or byte[] (sent as a file). */
        Object handle(Call c) throws IOException;
    }

    final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();

    private LockServer(int port, File locks) throws IOException {
        File base = locks.getAbsoluteFile().getParentFile();
        store = new Store(locks, new File(base, "server"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        new AccountApi(this);
        new DeviceApi(this);
        new KeyApi(this);
        new MiscApi(this);
    }

    /** Starts a server on the loopback port (0 = a free one) with the given locks file (null = stubs/locks.txt). */
    public static LockServer start(int port, String locksFile) throws IOException {
        LockServer s = new LockServer(port, new File(locksFile != null ? locksFile : "stubs/locks.txt"));
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        LockServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("Lock server stand-in on " + s.baseUrl() + " (set -Dlock.server=" + s.baseUrl() + ")");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code "sent by SMS" to this mobile (it is also printed on the console). */
    public String verifyCode(String mobile) {
        return store.codes.get(mobile);
    }

    /** Registers a handler for calls whose path is one of the given ones; a path ending in '/' is a prefix. */
    void route(Handler h, String... paths) {
        for (String p : paths) routes.put(p, h);
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        for (int i = path.lastIndexOf('/'); h == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
            h = routes.get(path.substring(0, i + 1));
        }
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        Call c = new Call();
        try {
            c.method = ex.getRequestMethod();
            c.path = ex.getRequestURI().getPath();
            c.token = ex.getRequestHeaders().getFirst("accessToken");
            c.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseQuery(ex.getRequestURI().getRawQuery(), c.query);
            c.raw = readAll(ex.getRequestBody());
            String text = new String(c.raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) c.body = new JsonParser().parse(text).getAsJsonObject();
            else if (c.contentType.startsWith("application/x-www-form-urlencoded")) parseQuery(text, c.query);
            Handler h = find(c.path);
            if (h == null) throw new ApiError("404", "no such path: " + c.path);
            synchronized (store) {
                reply = h.handle(c);
            }
        } catch (ApiError e) {
            reply = fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("500", String.valueOf(e));
        }
        byte[] out;
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
        } else {
            out = GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        for (Map.Entry<String, String> e : c.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
        ex.sendResponseHeaders(c.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The account behind the call's token; 100002 when unknown, 201003 when a newer log-in replaced it. */
    Store.User user(Call c) {
        if (c.user != null) return c.user;
        Store.User u = store.byToken.get(c.token == null ? "" : c.token);
        if (u == null) throw new ApiError("100002", "token invalid");
        if (!c.token.equals(u.accessToken)) throw new ApiError("201003", "logged in elsewhere");
        return c.user = u;
    }

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "success");
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** The reply with its data moved to results.data (the shape a few callers read); code and msg stay on top. */
    static JsonObject results(JsonObject o) {
        JsonObject results = new JsonObject();
        if (o.has("data")) results.add("data", o.remove("data"));
        o.add("results", results);
        return o;
    }

    /** One page of a list: data {list, totalSize}, count = total size. */
    static JsonObject page(List<?> all, Call c) {
        int size = Math.max(1, c.intParam("pageSize", c.intParam("limit", 20)));
        int pageNo = Math.max(1, c.intParam("pageNo", c.intParam("page", 1)));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        JsonObject data = new JsonObject();
        data.add("list", GSON.toJsonTree(all.subList(from, Math.min(all.size(), from + size))));
        data.addProperty("totalSize", all.size());
        JsonObject o = ok(data);
        o.addProperty("count", String.valueOf(all.size()));
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
