/*
 * Stand-in for the backend's shared-key calls: a lock's user shares a one-time (validityPeriodType 1) or timed
 * (2) key and gets a qrCodeSn for the QR code, another account receives it with that number, the app reports the
 * key's use (validStatus 1 used, 2 written into the lock), and an account lists the keys it received
 * (/queryMyKeys, in the shape of the app's KeyCount: count, data, effectiveCount, loseEffectiveCount).
 */
package standin.server;

import com.google.gson.JsonObject;
import standin.server.LockServer.ApiError;
import standin.server.LockServer.Call;
import standin.server.Store.Key;
import standin.server.Store.Lock;
import standin.server.Store.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class KeyApi {

    private final LockServer server;
    private final Store store;

    KeyApi(LockServer server) {
        this.server = server;
        this.store = server.store;
        server.route(this::keys, "/saveShareKey", "/receiveKey", "/updateKeyStatus", "/queryMyKeys");
    }

    private Object keys(Call c) {
        User me = server.user(c);
        switch (c.path) {
            case "/saveShareKey": {
                Lock l = store.mine(store.lockBySn(c.need("deviceSn")), me, false);
                Key k = new Key();
                do {
                    k.qrcodeSn = 1_000_000_000L + (Store.RANDOM.nextLong() & Long.MAX_VALUE) % 9_000_000_000L;
                } while (store.keys.containsKey(k.qrcodeSn));
                k.authInfo = c.need("authInfo");
                k.deviceSn = l.serialNumber;
                k.deviceName = l.name;
                k.mac = l.bleMac;
                k.fromUserId = me.userId;
                k.fromUserName = me.userName;
                k.validityPeriodType = c.intParam("validityPeriodType", 1);
                if (k.validityPeriodType == 2) {
                    k.effectiveStartDate = minutes(Long.parseLong(c.need("effectiveStartDate")));
                    k.effectiveEndDate = minutes(Long.parseLong(c.need("effectiveEndDate")));
                    if (k.effectiveEndDate.compareTo(k.effectiveStartDate) <= 0) throw new ApiError("3001", "end before start");
                }
                k.createTime = Store.now();
                store.keys.put(k.qrcodeSn, k);
                store.oper(l, 0, 2, k.validityPeriodType == 1 ? 2 : 3);
                JsonObject o = LockServer.ok(k);
                o.addProperty("qrCodeSn", String.valueOf(k.qrcodeSn));
                return o;
            }
            case "/receiveKey": {
                Key k = key(c);
                if (!k.userId.isEmpty() && !k.userId.equals(me.userId)) throw new ApiError("3002", "key already received");
                if (expired(k) || k.validityPeriodType == 1 && k.validStatus == 1) throw new ApiError("3003", "key no longer valid");
                if (k.userId.isEmpty()) {
                    k.userId = me.userId;
                    k.receiveTime = Store.now();
                    store.message(k.fromUserId, 3, me.userName + " received the key of " + k.deviceName);
                    store.message(me.userId, 3, k.fromUserName + " shared a key of " + k.deviceName);
                }
                return LockServer.ok(k);
            }
            case "/updateKeyStatus": {
                Key k = key(c);
                if (!k.userId.equals(me.userId)) throw new ApiError("3004", "not your key");
                k.validStatus = c.intParam("validStatus", k.validStatus);
                return LockServer.ok(k);
            }
            default: { // queryMyKeys
                List<Key> mine = new ArrayList<>();
                int effective = 0;
                for (Key k : store.keys.values()) {
                    if (!k.userId.equals(me.userId)) continue;
                    mine.add(0, k);
                    if (!expired(k) && !(k.validityPeriodType == 1 && k.validStatus == 1)) effective++;
                }
                JsonObject o = LockServer.ok(mine);
                o.addProperty("count", String.valueOf(mine.size()));
                o.addProperty("effectiveCount", String.valueOf(effective));
                o.addProperty("loseEffectiveCount", String.valueOf(mine.size() - effective));
                return o;
            }
        }
    }

    private Key key(Call c) {
        Key k;
        try {
            k = store.keys.get(Long.parseLong(c.need("qrCodeSn").trim()));
        } catch (NumberFormatException e) {
            k = null;
        }
        if (k == null) throw new ApiError("3005", "no such key");
        return k;
    }

    private static String minutes(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static boolean expired(Key k) {
        if (k.validityPeriodType != 2) return false;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(k.effectiveEndDate).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }
}
