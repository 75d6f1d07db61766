/*
 * Stand-in for the backend's account calls: verification codes (made up per request and printed on the console
 * in place of an SMS gateway), register, log-in by password or code, reset password, personal info, photo
 * upload, user look-up, messages and the app version check.
 */
package standin.server;

import com.google.gson.JsonObject;
import standin.server.LockServer.ApiError;
import standin.server.LockServer.Call;
import standin.server.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class AccountApi {

    private final LockServer server;
    private final Store store;

    AccountApi(LockServer server) {
        this.server = server;
        this.store = server.store;
        server.route(this::open, "/sendVerifyCode", "/register", "/forgetPwd", "/auth/user/appLogin", "/versionControl");
        server.route(this::account, "/queryPersonalInfo", "/personalPhotoUpload", "/personalInfoEditor",
                "/user/queryUser", "/queryMessageList");
    }

    /** Calls made before log-in: no token needed. */
    private Object open(Call c) {
        switch (c.path) {
            case "/sendVerifyCode": {
                String mobile = c.need("mobile");
                int type = c.intParam("type", 0);
                if (type == 1 && store.byMobile.containsKey(mobile)) throw new ApiError("1001", "mobile already registered");
                if (type != 1 && !store.byMobile.containsKey(mobile)) throw new ApiError("1002", "mobile not registered");
                String code = Store.digits(6);
                store.codes.put(mobile, code);
                System.out.println("[sms] " + mobile + " verification code " + code);
                return LockServer.ok(null);
            }
            case "/register": {
                String mobile = c.need("mobile");
                checkCode(mobile, c.param("verifyCode"));
                if (store.byMobile.containsKey(mobile)) throw new ApiError("1001", "mobile already registered");
                User u = new User();
                u.userId = String.valueOf(store.next());
                u.userName = u.mobile = mobile;
                u.pwd = c.need("pwd");
                u.createTime = Store.now();
                store.users.put(u.userId, u);
                store.byMobile.put(mobile, u);
                store.message(u.userId, 1, "Welcome, account " + mobile + " registered");
                return LockServer.ok(null);
            }
            case "/forgetPwd": {
                User u = known(c.need("mobile"));
                checkCode(u.mobile, c.param("verifyCode"));
                u.pwd = c.need("pwd");
                store.message(u.userId, 1, "Password changed");
                return LockServer.ok(null);
            }
            case "/auth/user/appLogin": {
                User u = known(c.need("userName"));
                if (c.intParam("loginType", 1) == 2) checkCode(u.mobile, c.param("verifyCode"));
                else if (!c.param("userPwd").equals(u.pwd)) throw new ApiError("1004", "wrong password");
                u.token = u.accessToken = UUID.randomUUID().toString().replace("-", "");
                store.byToken.put(u.token, u);
                return LockServer.ok(store.view(u));
            }
            default: { // versionControl
                JsonObject data = new JsonObject();
                boolean old = compareVersions(c.param("versionNumber"), Store.APP_VERSION) < 0;
                data.addProperty("upgradeMethod", old ? 2 : 0);
                data.addProperty("versionNumber", Store.APP_VERSION);
                data.addProperty("modifiedFunction", old ? "Version " + Store.APP_VERSION : "");
                return LockServer.ok(data);
            }
        }
    }

    private Object account(Call c) {
        User me = server.user(c);
        switch (c.path) {
            case "/queryPersonalInfo":
                return LockServer.ok(store.view(me));
            case "/personalPhotoUpload": {
                byte[] photo = filePart(c);
                if (photo == null) throw new ApiError("400", "missing file");
                String name = "photo/" + me.userId + "-" + store.next() + ".jpg";
                store.files.put(name, photo);
                JsonObject o = new JsonObject();
                o.addProperty("code", 0); // the app reads this one as an int
                o.addProperty("msg", "success");
                o.addProperty("url", server.baseUrl() + "/files/" + name);
                return o;
            }
            case "/personalInfoEditor":
                if (!c.param("photoUrl").isEmpty()) me.photoUrl = c.param("photoUrl");
                if (!c.param("name").isEmpty()) me.name = c.param("name");
                if (!c.param("location").isEmpty()) me.location = c.param("location");
                if (!c.param("").isEmpty()) me.sex = c.intParam("", me.sex); // the app sends the sex under a blank key
                return LockServer.ok(null);
            case "/user/queryUser":
                return LockServer.results(LockServer.ok(Store.publicView(known(c.need("userName"))))); // read under results.data
            default: { // queryMessageList (optionally of one type): data is the page itself
                List<Store.Msg> mine = new ArrayList<>();
                for (Store.Msg m : store.msgs) {
                    if (m.userId.equals(me.userId) && (c.param("type").isEmpty() || c.intParam("type", -1) == m.type)) mine.add(m);
                }
                JsonObject page = LockServer.page(mine, c);
                page.add("data", page.getAsJsonObject("data").get("list"));
                return page;
            }
        }
    }

    private User known(String mobile) {
        User u = store.byMobile.get(mobile);
        if (u == null) throw new ApiError("1002", "mobile not registered");
        return u;
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(store.codes.get(mobile))) throw new ApiError("1003", "wrong verification code");
        store.codes.remove(mobile);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(Call c) {
        int b = c.contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + c.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(boundary); at >= 0; ) {
            int next = text.indexOf(boundary, at + boundary.length());
            if (next < 0) break;
            String part = text.substring(at + boundary.length(), next);
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                String body = part.substring(head + 4, part.length() - 2); // drop the CRLF before the boundary
                return body.getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next;
        }
        return null;
    }
}
