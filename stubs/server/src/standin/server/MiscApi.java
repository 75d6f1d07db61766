/*
 * Stand-in for the rest of the backend: the weather API the home screen asks (answers from
 * stubs/server/weather.json, one flat object per city), the cookbook calls of app.cookbook.CookbookService
 * (cookbooks from stubs/server/cookbooks.txt; collections, submissions and uploads per account in memory) and the
 * files the server hands out (uploaded photos, firmware under stubs/server/ota/).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.server.LockServer.ApiError;
import standin.server.LockServer.Call;
import standin.server.Store.User;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class MiscApi {

    /** A cookbook; collectors, submitters and uploaders are account ids. */
    static class Cookbook {
        int id, type, collectCount;
        String productid, name, submitter = "", submitTime = "", uploader = "", uploadTime = "";
        transient Set<String> collectors = new HashSet<>();
    }

    private final LockServer server;
    private final Store store;
    private final JsonArray weather;
    private final Map<Integer, Cookbook> cookbooks = new LinkedHashMap<>();

    MiscApi(LockServer server) throws IOException {
        this.server = server;
        this.store = server.store;
        weather = new JsonParser().parse(read("weather.json")).getAsJsonArray();
        for (String line : read("cookbooks.txt").split("\n")) {
            String[] fields = line.trim().split("\\s+", 4);
            if (line.startsWith("#") || fields.length < 4) continue;
            Cookbook b = new Cookbook();
            b.id = Integer.parseInt(fields[0]);
            b.type = Integer.parseInt(fields[1]);
            b.productid = fields[2];
            b.name = fields[3];
            cookbooks.put(b.id, b);
        }
        server.route(this::weather, "/api/");
        server.route(this::cookbook, "/cookbook/");
        server.route(this::file, "/files/");
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(store.dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The flat weather object of the city asked for, dated today. */
    private Object weather(Call c) {
        String city = c.param("city");
        for (JsonElement e : weather) {
            JsonObject w = e.getAsJsonObject();
            if (!w.get("city").getAsString().equals(city)) continue;
            w = w.deepCopy();
            Date now = new Date();
            w.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
            w.addProperty("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(now));
            w.addProperty("update_time", new SimpleDateFormat("HH:mm").format(now));
            return w;
        }
        JsonObject err = new JsonObject();
        err.addProperty("errcode", 100);
        err.addProperty("errmsg", "unknown city " + city);
        return err;
    }

    private Object cookbook(Call c) {
        User me = server.user(c);
        List<Cookbook> list = new ArrayList<>();
        switch (c.path) {
            case "/cookbook/product":
                for (Cookbook b : cookbooks.values()) {
                    if (String.valueOf(b.type).equals(c.param("type")) && b.productid.equals(c.param("productid"))) list.add(b);
                }
                return LockServer.ok(list);
            case "/cookbook/search":
                for (Cookbook b : cookbooks.values()) if (b.name.contains(c.need("cookbook_name"))) list.add(b);
                return LockServer.ok(list);
            case "/cookbook/list":
                return LockServer.ok(cookbooks.values());
            case "/cookbook/detail":
                return LockServer.ok(find(c.intParam("cookbookid", 0)));
            case "/cookbook/collect": {
                Cookbook b = find(c.intParam("cookbook", 0));
                b.collectors.add(me.userId);
                b.collectCount = b.collectors.size();
                return LockServer.ok(b);
            }
            case "/cookbook/submit": {
                Cookbook b = find(c.intParam("cookbook", 0));
                b.submitter = me.userId;
                b.submitTime = Store.now();
                return LockServer.ok(b);
            }
            case "/cookbook/upload": {
                Cookbook b = find(c.intParam("cookbook", 0));
                b.uploader = me.userId;
                b.uploadTime = Store.now();
                return LockServer.ok(b);
            }
            default:
                throw new ApiError("404", "no such path: " + c.path);
        }
    }

    private Cookbook find(int id) {
        Cookbook b = cookbooks.get(id);
        if (b == null) throw new ApiError("4001", "no such cookbook " + id);
        return b;
    }

    /** Uploaded photos (in memory) and firmware files (stubs/server/ota/). */
    private Object file(Call c) throws IOException {
        String name = c.path.substring("/files/".length());
        byte[] bytes = store.files.get(name);
        File f = new File(store.dir, name);
        if (bytes == null && name.startsWith("ota/") && !name.contains("..") && f.isFile()) bytes = Files.readAllBytes(f.toPath());
        if (bytes == null) {
            c.status = 404;
            return LockServer.fail("404", "no such file " + name);
        }
        c.headers.put("Content-Type", name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
        c.headers.put("Content-Disposition", "attachment; filename=\"" + f.getName() + "\"");
        return bytes;
    }
}
