/*
 * Stand-in for the backend's database: the server stand-in's state, in memory. The locks it knows at start come
 * from stubs/locks.txt (shared with the lock stand-in); accounts, bindings, keys, shares, passwords, records and
 * messages are made by the calls. Field names of the nested classes are the JSON keys the app's beans read.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

    static class User {
        String userId, roleId = "2", name = "", userName, mobile, photoUrl = "", location = "", createTime;
        Integer orgId = 1;
        int sex, onlineDev, offlineDev, noNetworkDev;
        String token, accessToken;
        transient String pwd;
    }

    /** A lock (LockInfo); owner and pin stay on the server. */
    static class Lock {
        String deviceId, serialNumber, name = "", model, bleMac, activeKey, seSn = "", fwVersion, hwVersion;
        String imei = "", iccid = "", createTime = "", heartTime = "", batteryLevel = "100", userName = "", ownerName = "";
        int id, isBle, netType, status;
        transient String pin, ownerId;
        transient long top;
    }

    /** A password or activation code of a lock (PwdManageInfo). */
    static class Pwd {
        int tokenId, tokenType, state;
        String deviceId, deviceSn, tokenData, tokenName = "", userType, loginType = "", effectiveStart = "", effectiveEnd = "";
        String createTime, creatorId;
    }

    /** An open or alarm record (RecodeEntity). */
    static class Record {
        int id, logType, eventType, openType, openUserId;
        String deviceId, logTypeDesc, eventTypeDesc = "", openTypeDesc = "", eventTime, createTime;
    }

    /** An operation record (OperationRecode). */
    static class Oper {
        transient String deviceId;
        int operType, operStatus, userType;
        String eventTime;
    }

    /** A shared key (KeyItem). */
    static class Key {
        long qrcodeSn;
        String authInfo, createTime, deviceName, deviceSn, mac, fromUserId, fromUserName, userId = "", receiveTime = "";
        String effectiveStartDate = "", effectiveEndDate = "";
        int validStatus, validityPeriodType;
    }

    /** A device shared to another account. */
    static class Share {
        String deviceSn, userId, createTime;
    }

    /** A message (MsgTypeEntity): type 0 device, 1 system, 2 activity, 3 share. */
    static class Msg {
        transient String userId;
        String createTime, messageContent;
        int type;
    }

    static final String APP_VERSION = "1.0.0";
    static final SecureRandom RANDOM = new SecureRandom();

    final File dir;
    final Map<String, User> users = new LinkedHashMap<>(), byMobile = new HashMap<>(), byToken = new HashMap<>();
    final Map<String, Lock> locks = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Long, Key> keys = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Share> shares = new ArrayList<>();
    final List<Pwd> pwds = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    final List<Oper> opers = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    int seq = 1000;

    Store(File locksFile, File dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(locksFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (line.startsWith("#") || fields.length < 9) continue;
            Lock l = new Lock();
            l.id = locks.size() + 1;
            l.deviceId = String.valueOf(l.id);
            l.serialNumber = fields[0];
            l.bleMac = fields[1];
            l.pin = fields[2];
            l.activeKey = fields[3];
            l.model = fields[4];
            l.netType = Integer.parseInt(fields[5]);
            l.isBle = Integer.parseInt(fields[6]);
            l.hwVersion = fields[7];
            l.fwVersion = fields[8];
            l.status = l.netType == 4 ? 1 : 0;
            l.heartTime = now();
            locks.put(l.serialNumber, l);
        }
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    int next() {
        return ++seq;
    }

    Lock lockById(String deviceId) {
        for (Lock l : locks.values()) if (l.deviceId.equals(deviceId)) return l;
        throw new LockServer.ApiError("404", "unknown device " + deviceId);
    }

    Lock lockBySn(String sn) {
        Lock l = locks.get(sn.trim().toUpperCase());
        if (l == null) throw new LockServer.ApiError("404", "unknown device " + sn);
        return l;
    }

    boolean sharedTo(Lock l, User u) {
        for (Share s : shares) if (s.deviceSn.equals(l.serialNumber) && s.userId.equals(u.userId)) return true;
        return false;
    }

    /** The lock if the account owns it or has it shared, else error 403. */
    Lock mine(Lock l, User u, boolean ownerOnly) {
        if (u.userId.equals(l.ownerId) || !ownerOnly && sharedTo(l, u)) return l;
        throw new LockServer.ApiError("403", "not your device " + l.serialNumber);
    }

    /** The account's locks: owned ones by top time then binding, then the ones shared to it. */
    List<Lock> locksOf(User u) {
        List<Lock> own = new ArrayList<>(), shared = new ArrayList<>();
        for (Lock l : locks.values()) {
            if (u.userId.equals(l.ownerId)) own.add(l);
            else if (sharedTo(l, u)) shared.add(l);
        }
        own.sort((a, b) -> Long.compare(b.top, a.top));
        own.addAll(shared);
        for (Lock l : own) {
            User owner = users.get(l.ownerId);
            l.userName = l.ownerName = owner == null ? "" : owner.userName;
        }
        return own;
    }

    /** The account as the app reads it, with its device counts. */
    User view(User u) {
        u.onlineDev = u.offlineDev = u.noNetworkDev = 0;
        for (Lock l : locksOf(u)) {
            if (l.netType == 4) u.noNetworkDev++;
            else if (l.status == 0) u.onlineDev++;
            else u.offlineDev++;
        }
        return u;
    }

    /** Another account as the app may see it: no tokens. */
    static JsonObject publicView(User u) {
        JsonObject o = LockServer.GSON.toJsonTree(u).getAsJsonObject();
        o.remove("token");
        o.remove("accessToken");
        return o;
    }

    void message(String userId, int type, String text) {
        Msg m = new Msg();
        m.userId = userId;
        m.type = type;
        m.messageContent = text;
        m.createTime = now().substring(0, 16);
        msgs.add(0, m);
    }

    void oper(Lock l, int operType, int operStatus, int userType) {
        Oper o = new Oper();
        o.deviceId = l.deviceId;
        o.operType = operType;
        o.operStatus = operStatus;
        o.userType = userType;
        o.eventTime = now();
        opers.add(0, o);
    }
}
