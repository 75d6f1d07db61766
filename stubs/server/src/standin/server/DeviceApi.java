/*
 * Stand-in for the backend's device calls: the lock list and search, adding a lock by serial number or by
 * Bluetooth, rename, battery, top, unbind, sharing a lock with other accounts, the lock's passwords and
 * activation codes (ctrl), open/alarm/operation records with paging, the lock data the app uploads from a lock
 * (cmd/upstream) and the firmware offers (otafile, files under stubs/server/ota/<fileType>/<version>.zip).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.LockServer.ApiError;
import standin.server.LockServer.Call;
import standin.server.Store.Lock;
import standin.server.Store.Oper;
import standin.server.Store.Pwd;
import standin.server.Store.Record;
import standin.server.Store.Share;
import standin.server.Store.User;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class DeviceApi {

    private static final String[] OPEN_TYPES = {"指纹", "密码", "卡片", "蓝牙"};
    private static final String[] ALARMS = {"", "防撬报警", "低电量报警", "试错报警"};

    private final LockServer server;
    private final Store store;

    DeviceApi(LockServer server) {
        this.server = server;
        this.store = server.store;
        server.route(this::add, "/deviceType", "/device/checkManagerPwd", "/device/addOfflineDevice",
                "/device/addBluetoothDevice");
        server.route(this::share, "/device/queryDeviceShareUser", "/device/shareDevice", "/relieveShareDevice",
                "/device/deviceTopping");
        server.route(this::devices, "/dm/devices/");
    }

    private Object add(Call c) {
        User me = server.user(c);
        Lock l = store.lockBySn(c.need("deviceSn"));
        if (l.ownerId != null) throw new ApiError("2001", "device already added");
        switch (c.path) {
            case "/deviceType": {
                JsonObject d = new JsonObject(); // read from the whole reply and from data
                d.addProperty("deviceSn", l.serialNumber);
                d.addProperty("communicationMethod", l.netType);
                d.addProperty("isBluetooth", l.isBle);
                JsonObject o = LockServer.ok(d);
                for (String k : d.keySet()) o.add(k, d.get(k));
                return o;
            }
            case "/device/checkManagerPwd":
                if (l.netType == 4) throw new ApiError("2002", "device is not networked");
                if (!l.pin.equals(c.param("managerPwd"))) throw new ApiError("2003", "wrong admin password");
                break;
            case "/device/addOfflineDevice":
                if (l.netType != 4 || l.isBle == 1) throw new ApiError("2004", "device must be added another way");
                break;
            default: // addBluetoothDevice, with what the app read from the lock
                if (l.isBle != 1) throw new ApiError("2005", "not a Bluetooth device");
                if (!c.param("electric").isEmpty()) l.batteryLevel = c.param("electric").replace("%", "");
                if (!c.param("seSn").isEmpty()) l.seSn = c.param("seSn");
                if (!c.param("hardwareVersion").isEmpty()) l.hwVersion = c.param("hardwareVersion");
                if (!c.param("hardwareSoftware").isEmpty()) l.fwVersion = c.param("hardwareSoftware");
        }
        l.ownerId = me.userId;
        l.name = c.param("deviceName");
        l.createTime = Store.now();
        l.top = 0;
        store.message(me.userId, 0, "Device " + l.name + " (" + l.serialNumber + ") added");
        return LockServer.ok(l);
    }

    private Object share(Call c) {
        User me = server.user(c);
        Lock l = store.lockBySn(c.need("deviceSn"));
        switch (c.path) {
            case "/device/deviceTopping":
                store.mine(l, me, true).top = l.top == 0 ? System.currentTimeMillis() : 0;
                return LockServer.ok(null);
            case "/device/queryDeviceShareUser": {
                store.mine(l, me, false);
                List<JsonObject> list = new ArrayList<>();
                list.add(shareUser(store.users.get(l.ownerId), 0, l.createTime, l));
                for (Share s : store.shares) {
                    if (s.deviceSn.equals(l.serialNumber)) list.add(shareUser(store.users.get(s.userId), 1, s.createTime, l));
                }
                JsonObject page = LockServer.page(list, c);
                page.add("data", page.getAsJsonObject("data").get("list"));
                return LockServer.results(page); // read under results.data
            }
            case "/device/shareDevice": {
                store.mine(l, me, true);
                User to = store.users.get(c.need("shareUserId"));
                if (to == null) throw new ApiError("1002", "no such user");
                if (to == me || store.sharedTo(l, to)) throw new ApiError("2006", "already shared to this user");
                Share s = new Share();
                s.deviceSn = l.serialNumber;
                s.userId = to.userId;
                s.createTime = Store.now();
                store.shares.add(s);
                store.oper(l, 0, 1, 0);
                store.message(to.userId, 3, me.userName + " shared device " + l.name + " with you");
                return LockServer.ok(null);
            }
            default: { // relieveShareDevice
                store.mine(l, me, true);
                String userId = c.need("beEmpowerUserId");
                if (!store.shares.removeIf(s -> s.deviceSn.equals(l.serialNumber) && s.userId.equals(userId))) {
                    throw new ApiError("2007", "not shared to this user");
                }
                store.oper(l, 1, 1, 0);
                store.message(userId, 3, me.userName + " stopped sharing device " + l.name);
                return LockServer.ok(null);
            }
        }
    }

    private static JsonObject shareUser(User u, int bindingType, String createTime, Lock l) {
        JsonObject o = Store.publicView(u);
        o.addProperty("bindingType", bindingType);
        o.addProperty("createTime", createTime);
        o.addProperty("empowerUserId", Integer.valueOf(l.ownerId));
        return o;
    }

    private Object devices(Call c) {
        User me = server.user(c);
        String what = c.path.substring("/dm/devices/".length());
        switch (what) {
            case "smart-lock":
            case "door-lock": {
                List<Lock> mine = store.locksOf(me);
                if (!c.param("deviceId").isEmpty()) mine.removeIf(l -> !l.deviceId.equals(c.param("deviceId")));
                return LockServer.page(mine, c);
            }
            case "lock": { // search by name
                List<Lock> found = store.locksOf(me);
                String name = c.param("name").toLowerCase();
                found.removeIf(l -> !l.name.toLowerCase().contains(name) && !l.serialNumber.toLowerCase().contains(name));
                return LockServer.page(found, c);
            }
            case "smart-lock/edit": {
                Lock l = store.mine(store.lockById(c.need("deviceId")), me, false);
                if (!c.param("name").isEmpty()) l.name = c.param("name");
                if (!c.param("batteryLevel").isEmpty()) l.batteryLevel = String.valueOf(c.intParam("batteryLevel", 100));
                return LockServer.ok(l);
            }
            case "smart-lock/unbind": {
                for (JsonElement id : c.body.has("deviceIds") ? c.body.getAsJsonArray("deviceIds") : new JsonArray()) {
                    Lock l = store.mine(store.lockById(id.getAsString()), me, true);
                    l.ownerId = null;
                    l.top = 0;
                    store.shares.removeIf(s -> s.deviceSn.equals(l.serialNumber));
                    store.pwds.removeIf(p -> p.deviceId.equals(l.deviceId));
                    store.message(me.userId, 0, "Device " + l.name + " (" + l.serialNumber + ") removed");
                    l.name = "";
                }
                return LockServer.ok(null);
            }
            case "smart-lock/ctrl":
            case "door-lock/ctrl":
                return ctrl(c, store.mine(store.lockById(c.need("deviceId")), me, false), me);
            case "smart-lock/token/admin": {
                Lock l = store.mine(store.lockById(c.need("deviceId")), me, false);
                for (Pwd p : store.pwds) if (p.deviceId.equals(l.deviceId) && "ADMIN".equals(p.userType)) return LockServer.ok(p);
                return LockServer.ok(null);
            }
            case "smart-lock/token": { // the lock's passwords and codes of one userType ("" every one)
                Lock l = store.mine(store.lockById(c.need("deviceId")), me, false);
                List<Pwd> list = new ArrayList<>();
                for (Pwd p : store.pwds) {
                    if (p.deviceId.equals(l.deviceId) && (c.param("type").isEmpty() || c.param("type").equals(p.userType))) list.add(p);
                }
                return LockServer.ok(list);
            }
            case "smart-lock/log": {
                Lock l = store.mine(store.lockById(c.need("deviceId")), me, false);
                List<Record> list = new ArrayList<>();
                int type = c.intParam("type", 1);
                for (Record r : store.records) if (r.deviceId.equals(l.deviceId) && r.logType == type) list.add(r);
                return LockServer.page(list, c);
            }
            case "smart-lock/operLog": {
                Lock l = store.mine(store.lockById(c.need("deviceId")), me, false);
                List<Oper> list = new ArrayList<>();
                for (Oper o : store.opers) if (o.deviceId.equals(l.deviceId)) list.add(o);
                return LockServer.page(list, c);
            }
            case "smart-lock/cmd/upstream":
                return upstream(c.need("data"), me);
            case "smart-lock/otafile": {
                Lock l = store.mine(store.lockById(c.need("deviceId")), me, false);
                int fileType = c.intParam("fileType", 0);
                String current = fileType == 1 ? c.param("bleVersion") : l.fwVersion;
                String best = null;
                File[] files = new File(store.dir, "ota/" + fileType).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    String version = f.getName().replaceFirst("\\.[^.]*$", "");
                    if (AccountApi.compareVersions(version, current) > 0
                            && (best == null || AccountApi.compareVersions(version, best.replaceFirst("\\.[^.]*$", "")) > 0)) {
                        best = f.getName();
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("fileUrl", best == null ? "" : server.baseUrl() + "/files/ota/" + fileType + "/" + best);
                return LockServer.ok(data);
            }
            default:
                throw new ApiError("404", "no such path: " + c.path);
        }
    }

    /** Passwords and activation codes the app asks the server to send to a networked lock. */
    private Object ctrl(Call c, Lock l, User me) {
        JsonObject d = c.body.has("data") ? c.body.getAsJsonObject("data") : new JsonObject();
        Call data = new Call();
        data.body = d;
        String type = c.need("type");
        Pwd p = new Pwd();
        p.tokenId = store.next();
        p.deviceId = l.deviceId;
        p.deviceSn = l.serialNumber;
        p.createTime = Store.now();
        p.creatorId = me.userId;
        p.effectiveStart = data.param("validPeriodStartTime");
        p.effectiveEnd = data.param("validPeriodEndTime");
        p.loginType = data.param("loginType");
        switch (type) {
            case "ADMIN_ADD":
                p.userType = "ADMIN";
                p.tokenData = data.need("userData");
                store.pwds.removeIf(x -> x.deviceId.equals(l.deviceId) && "ADMIN".equals(x.userType));
                store.pwds.add(p);
                store.oper(l, 3, 1, 1);
                return LockServer.ok(p);
            case "USER_ADD":
                p.userType = "1"; // a tenant
                p.tokenData = data.need("userData");
                store.pwds.add(p);
                store.oper(l, 0, 1, "VALIDTYPE_VALID_PERIOD".equals(data.param("validType")) ? 3 : 0);
                return LockServer.ok(p);
            case "USER_CLEAN": {
                int which = data.intParam("userType", 65535); // 65535 every user, 65525 staff, 65526 tenants
                String kind = which == 65525 ? "2" : which == 65526 ? "1" : null;
                store.pwds.removeIf(x -> x.deviceId.equals(l.deviceId) && !"ADMIN".equals(x.userType)
                        && (kind == null || kind.equals(x.userType)));
                store.oper(l, 1, 1, 0);
                return LockServer.ok(null);
            }
            case "ACTIVE_CODE": {
                int validType = data.intParam("validType", 3);
                p.userType = data.param("userType");
                p.tokenType = 2;
                p.tokenData = Store.digits(10);
                store.pwds.add(p);
                if (validType == 5) store.oper(l, data.intParam("deleteType", 0) == 3 ? 2 : 1, 2, 0);
                else store.oper(l, 0, 2, validType == 4 ? 0 : validType == 3 ? 2 : 3);
                JsonObject o = new JsonObject();
                o.addProperty("acticeCode", p.tokenData);
                return LockServer.ok(o);
            }
            default:
                throw new ApiError("400", "unknown ctrl type " + type);
        }
    }

    /**
     * Lock data uploaded by the app (the hex the lock answers to op 1A, from byte 5 on): the serial number as 24
     * ASCII bytes (00-padded), then records of 10 bytes: kind (01 open, 02 alarm), type (open: 0 fingerprint,
     * 1 password, 2 card, 3 Bluetooth, F2 dynamic password; alarm: 1 prying, 2 low battery, 3 wrong tries),
     * user number on the lock, time as 7 bytes BCD yyyyMMddHHmmss. A record of all 00 or FF ends the list.
     * Records already known are not added twice.
     */
    private Object upstream(String hex, User me) {
        byte[] b = hexToBytes(hex);
        if (b.length < 24) throw new ApiError("400", "lock data too short");
        String sn = new String(b, 0, 24, StandardCharsets.ISO_8859_1).replaceAll("[\\x00\\xff]+$", "");
        Lock l = store.mine(store.lockBySn(sn), me, false);
        int added = 0;
        for (int at = 24; at + 10 <= b.length && b[at] != 0 && b[at] != (byte) 0xFF; at += 10) {
            Record r = new Record();
            r.deviceId = l.deviceId;
            r.logType = b[at];
            int type = b[at + 1] & 0xFF;
            r.openUserId = b[at + 2] & 0xFF;
            r.eventTime = bcdTime(hex.substring(2 * (at + 3), 2 * (at + 10)));
            if (r.logType == 1) {
                r.logTypeDesc = "开锁记录";
                r.openType = type;
                r.openTypeDesc = type < OPEN_TYPES.length ? OPEN_TYPES[type] : type == 242 ? "动态密码" : "--";
            } else {
                r.logTypeDesc = "警报记录";
                r.eventType = type;
                r.eventTypeDesc = type < ALARMS.length ? ALARMS[type] : "--";
            }
            if (known(r)) continue;
            r.id = store.next();
            r.createTime = Store.now();
            store.records.add(0, r);
            added++;
            if (r.logType == 2) store.message(me.userId, 0, l.name + ": " + r.eventTypeDesc + " " + r.eventTime);
        }
        l.heartTime = Store.now();
        JsonObject o = new JsonObject();
        o.addProperty("added", added);
        return LockServer.ok(o);
    }

    private boolean known(Record r) {
        for (Record k : store.records) {
            if (k.deviceId.equals(r.deviceId) && k.logType == r.logType && k.openType == r.openType && k.eventType == r.eventType
                    && k.openUserId == r.openUserId && k.eventTime.equals(r.eventTime)) return true;
        }
        return false;
    }

    private static String bcdTime(String digits) {
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8) + " " + digits.substring(8, 10) + ":"
                + digits.substring(10, 12) + ":" + digits.substring(12, 14);
    }

    static byte[] hexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
