/*
 * Runs a command session with one device over BLE. init stores the MAC, key and status listener.
 * connect goes through the LockConnector singleton and, on success, finds the service whose UUID contains
 * FEE7, picks its characteristics matching FEC1 and FEC2, and subscribes to notifications.
 * sendCommand writes a PacketCodec packet as hex chunks, and the reply arrives in notifyCallback,
 * which reassembles the fragments, decrypts them and reports through callback. An op-0 command
 * must succeed first, because its reply yields the sessionKey that every other command needs.
 */
package com.inuker.bluetooth.library.lock;

import android.content.Context;
import android.text.TextUtils;

import app.security.token.PacketCodec;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.inuker.bluetooth.library.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LockSession {

    private Context context;
    private String mac;

    private int commandType;
    private byte[] commandOp;
    private String params;
    /**
     * key is the lock key from init. randomHex is regenerated on every write and feeds session key
     * derivation. sessionKey stays empty until an op-0 reply with code 00 arrives, and later
     * replies keep it until another success replaces it.
     */
    private String key, randomHex, sessionKey;
    private String tag = LockSession.class.getSimpleName();
    /**
     * Reset at each connect attempt and set true only when LockConnector reports success; notification or
     * write failures do not change it.
     */
    private boolean connected = false;
     public static final int CODE_0 = 0;
     public static final int CODE_1 = 1;
     public static final int CODE_0_ALT = 0;
     public static final int COMMAND_FAILED = -1;

     public static final int CONNECT_FAILED = 1001; //连接失败
     public static final int NOTIFY_FAILED = 1002; //订阅通知失败
     public static final int WRITE_FAILED = 1003; //写入命令失败
     public static final int KEY_EXPIRED = 1004; //私钥过期
     public static final int DEVICE_NOT_FOUND = 1005;
     public static final int TIMEOUT = 1006; //超时操作
     public static final int BLUETOOTH_OFF = 1007;
     public static final int NO_ADMIN_PASSWORD = 1008;

     public static final int UNLOCK_FAILED = 2001; //开锁失败
     public static final int USER_FULL = 2002; //用户已满

     public static final int DEVICE_FOUND = 1100;
     public static final int AUTHORIZED = 1101;

     public static final String COMMAND_TYPE_KEY = "device_command_type";
     public static final String COMMAND_OP_KEY = "device_command_op";
     public static final String COMMAND_PARAM_KEY = "device_command_papam";

     public static boolean reportStatus;

    /**
     * Reply fragments gathered until one arrives without the continuation bit. They are cleared on
     * each new command or read, after a complete reply, and when a fragment is too short.
     */
    private ArrayList<String> chunks = new ArrayList<>();

    /**
     * gatt holds the command service and characteristics found at connect, readGatt is rebuilt for
     * each readInfo, and profile is kept so readInfo can search it.
     */
    GattService gatt;
    GattService readGatt;
    BleGattProfile profile;

    /**
     * Success sets up gatt and subscribes; failure goes straight to listener with the code from
     * LockConnector.
     */
    private void connectDevice() {
        connected = false;

        LockConnector.getInstance().init(context, mac, new LockConnector.Callback() {
            @Override
            public void onSuccess(BleGattProfile profile) {
                connected = true;
                gatt = new GattService();
                LockSession.this.profile = profile;
                // Every service is scanned, and when several match, the last one wins because each
                // match overwrites the previous.
                findGattUuids(profile, gatt, "0000FEE7");

                gatt.setWriteUuid(gatt.findCharacteristicUuid("0000FEC1"));
                gatt.setReadUuid(gatt.findCharacteristicUuid("0000FEC2"));

                // The subscription result comes back through notifyCallback.onStatus, which is
                // where listener finally hears success.
                LockController.getBleManager().notify(mac, gatt.getServiceUuid(), gatt.getReadUuid(), notifyCallback);
            }

            @Override
            public void onFailure(int code) {
                listener.onFailure(code);
            }
        });
    }

    private final BleNotifyResponse notifyCallback = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            // Only notifications from the subscribed service and characteristic are handled.
            if (service.equals(gatt.getServiceUuid()) &&
                    character.equals(gatt.getReadUuid())) {

                // Nothing is processed until sendCommand has set commandOp, and empty frames are
                // dropped without touching chunks.
                if (value == null || value.length == 0 || commandOp == null) {
                    return;
                }

                String resultStr = ByteUtils.byteToString(value);
                // A string shorter than 4 characters cannot supply the 4-character prefix stripped
                // below, so the partial reply is discarded.
                if (resultStr == null || resultStr.length() < 4) {
                    chunks.clear();
                    return;
                }

                // 最高位置位表示后面还有分包
                boolean longData = (value[0] & 0x80) != 0;
                // Both branches store the fragment; only the last one, with the bit clear, falls
                // through to assembly.
                if( longData ){
                    chunks.add(resultStr);
                    return;
                }else{
                    chunks.add(resultStr);
                }

                // Each fragment adds everything after its first 4 characters. Example: "80aa1234"
                // followed by "00bb5678" gives "12345678".
                String payload = "";
                for (String chunk : chunks) {
                    payload += chunk.substring(4, chunk.length());
                }

                // payload needs 16 characters so the op at 12-13 and the code at 14-15 exist.
                // The last fragment needs 20 so the 16 characters before its final 4 can serve as
                // mixRand.
                if( commandOp[0] == DeviceOpcode.OPCODE_0 ){
                    //该命令的响应不解密，用于生成会话密钥

                    if (payload.length() < 16 || resultStr.length() < 20) {
                        chunks.clear();
                        callback.onError(COMMAND_FAILED, "数据校验失败");
                        return;
                    }

                    String resultOP;
                    resultOP = payload.substring(12, 14);
                    String resultCode = payload.substring(14, 16);

                    BluetoothLog.i(String.format("resultOP = %s", resultOP));
                    BluetoothLog.i(String.format("resultCode = %s", resultCode));

                    // Any code other than 00, or a missing key or randomHex, reports KEY_EXPIRED
                    // and leaves sessionKey unchanged.
                    if (resultCode.equals("00")) {
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(randomHex)) {
                            // Example: a 24-character last fragment gives mixRand from characters
                            // 4 to 19.
                            String mixRand = resultStr.substring(resultStr.length() - 16 - 4, resultStr.length() - 4);
                            sessionKey = PacketCodec.deriveSessionKey(key, randomHex, mixRand);

                            callback.onSuccess(0, "鉴权成功");
                        } else {
                            callback.onError(KEY_EXPIRED, "私钥已过期");
                        }
                    } else {
                        callback.onError(KEY_EXPIRED, "私钥已过期");
                    }
                }else {

                    // Every other op is decrypted with sessionKey; a null result or one shorter
                    // than 4 characters is reported as a check failure with -1.
                    String parseResult = PacketCodec.decryptPayload(payload, sessionKey);

                    if (parseResult == null || parseResult.length() < 4) {
                        chunks.clear();
                        callback.onError(COMMAND_FAILED, "数据校验失败");
                        return;
                    }

                    // The first two characters are the reply type and the next two the result
                    // code.
                    String type = parseResult.substring(0, 2);
                    String resultCode = parseResult.substring(2, 4);

                    BluetoothLog.i(String.format("resultStr = %s", payload));
                    BluetoothLog.i(String.format("parseResult = %s", parseResult));
                    BluetoothLog.i(String.format("resultOP = %s", type));
                    BluetoothLog.i(String.format("resultCode = %s", resultCode));

                    // Types 00 and 01 are reported as errors whatever command was sent.
                    if (type.equals("00")) {
                        callback.onError(COMMAND_FAILED, "数据校验失败");
                    } else if (type.equals("01")) {
                        callback.onError(COMMAND_FAILED, "CRC校验失败");
                    } else {
                        // For op 5 this branch handles every type other than 00 and 01. The reply
                        // must echo params right after the 4-character header, compared without
                        // regard to case. Example: params "ab12" matches "99xxAB12…". A mismatch
                        // reports 400 with the raw reply.
                        if (commandOp[0] == DeviceOpcode.OPCODE_5) {
                            BluetoothLog.i(String.format("papam = %s", params.toLowerCase()));

                            if (parseResult.length() >= params.length() + 4
                                    && parseResult.substring(4, params.length() + 4).toLowerCase().equals(params.toLowerCase())) {
                                callback.onSuccess(0, parseResult);
                            } else {
                                callback.onError(400, parseResult);
                            }
                        } else if (type.equals("81")) {
                            // Here and in the type branches below, an unlisted result code is
                            // reported as a failure.
                            if (resultCode.equals("00")
                                    || resultCode.equals("01")) {
                                callback.onSuccess(1, "请按照门锁提示操作");
                            } else if (resultCode.equals("02")) { //用户达到最大值
                                callback.onError(USER_FULL, "用户已满！");
                            } else {
                                callback.onError(COMMAND_FAILED, "门锁返回失败");
                            }
                        } else if (type.equals("40")) {
                            // The state is at characters 6-7, after type, code and two more
                            // characters. A reply shorter than 8 characters gives an empty state,
                            // reported as a failure.
                            String keyUnionState = parseResult.length() >= 8 ? parseResult.substring(6, 8) : "";
                            if (keyUnionState.equals( "00")) {
                                callback.onSuccess(0, "添加成功");
                            } else if (keyUnionState.equals( "01")) {
                                callback.onError(TIMEOUT, "超时操作");
                            } else if (keyUnionState.equals( "02")) {
                                callback.onSuccess(2, "请重新输入密码\n重复录入");
                            } else if (keyUnionState.equals( "03")) {
                                callback.onSuccess(3, "存储已满");
                            } else if (keyUnionState.equals( "10")) {
                                callback.onSuccess(10, "请再次输入密码");
                            } else if (keyUnionState.equals( "11")) {
                                callback.onSuccess(11, "请重新输入密码\n输入错误");
                            } else if (keyUnionState.equals( "20")) {
                                callback.onSuccess(20, "提示离开手指");
                            } else if (keyUnionState.equals( "21")) {
                                callback.onSuccess(21, "等待第一次按手指");
                            } else if (keyUnionState.equals( "22")) {
                                callback.onSuccess(22, "等待第二次按手指");
                            } else if (keyUnionState.equals( "23")) {
                                callback.onSuccess(23, "等待第三次按手指");
                            } else {
                                callback.onError(COMMAND_FAILED, "门锁返回失败");
                            }
                        } else if (type.equals("41")) {
                            callback.onSuccess(41, parseResult);
                        } else if (type.equals("42")) {
                            callback.onSuccess(42, parseResult);
                        } else if (type.equals("82")) {
                            if (resultCode.equals("00")) { //CODE 00
                                callback.onSuccess(0, "已关锁");
                            } else if (resultCode.equals("02")) {
                                callback.onSuccess(2, "开锁成功");
                            } else if (resultCode.equals("01")) {
                                callback.onError(UNLOCK_FAILED, "开锁失败");
                            } else {
                                callback.onError(COMMAND_FAILED, "门锁返回失败");
                            }
                        } else if (type.equals("8b")) {
                            if (resultCode.equals("00")) {
                                callback.onSuccess(0, "时间同步成功");
                            } else if (resultCode.equals("01")) {
                                callback.onSuccess(-1, "时间同步失败");
                            } else {
                                callback.onError(COMMAND_FAILED, "门锁返回失败");
                            }
                        } else if (type.equals("88")) {
                            if (resultCode.equals("00")) {
                                callback.onSuccess(0, "参数设置成功");
                            } else if (resultCode.equals("01")) {
                                callback.onSuccess(-1, "参数设置失败");
                            } else {
                                callback.onError(COMMAND_FAILED, "门锁返回失败");
                            }
                        } else if (type.equals("90")) {
                            if (resultCode.equals("00")) {
                                callback.onSuccess(0, parseResult);
                            } else if (resultCode.equals("01")) {
                                callback.onError(1, "鉴别码错误");
                            } else if (resultCode.equals("02")) {
                                callback.onError(2, "指令包字段内参数错误");
                            } else if (resultCode.equals("03")) {
                                callback.onError(3, "验证失败");
                            } else if (resultCode.equals("04")) {
                                callback.onError(4, "锁型号不一致");
                            } else if (resultCode.equals("05")) {
                                callback.onError(5, "硬件版本不一致");
                            } else if (resultCode.equals("06")) {
                                callback.onError(6, "固件版本不一致");
                            } else if (resultCode.equals("07")) {
                                callback.onError(7, "客户代码不一致");
                            } else if (resultCode.equals("08")) {
                                callback.onError(8, "升级文件已下载");
                            } else {
                                callback.onError(COMMAND_FAILED, "门锁返回失败");
                            }
                        } else if (type.equals("95")) {
                            if (resultCode.equals("00")) {
                                callback.onSuccess(0, parseResult);
                            } else if (resultCode.equals("01")) {
                                callback.onError(-1, "无联网模块");
                            } else if (resultCode.equals("02")) {
                                callback.onError(2, "网络模块异常");
                            } else if (resultCode.equals("03")) {
                                callback.onError(3, "网络关闭");
                            } else if (resultCode.equals("04")) {
                                callback.onError(4, "获取网络状态失败");
                            } else {
                                callback.onError(COMMAND_FAILED, "门锁返回失败");
                            }
                        }else if( !type.equals("97") && !type.equals("9a") ){
                            if( resultCode.equals("00") ){
                                callback.onSuccess(0,parseResult);
                            }else if( resultCode.equals("02") ){
                                callback.onSuccess(0,parseResult);
                            }else{
                                callback.onError(-1,"门锁返回失败");
                            }
                        }else{
                            callback.onSuccess(0,parseResult);
                        }
                    }

                }

                // Reached after any complete reply, so the next reply starts with empty chunks.
                chunks.clear();
            }
        }

        @Override
        public void onStatus(int code) {
            // This is the only place listener.onSuccess is called, so listener hears of success
            // only after the subscription succeeds.
            if (code == 0) {
                listener.onSuccess();
                BluetoothLog.i(String.format("NotifyRsp = %s", "success"));
            } else {
                listener.onFailure(NOTIFY_FAILED);
                BluetoothLog.i(String.format("NotifyRsp = %s", "failed"));
            }
        }
    };

    /**
     * sentCount counts confirmed chunk writes for op 5; chunkCount is the number of chunks in the
     * last packet written.
     */
    int sentCount = 0;
    int chunkCount;
    /** Failed attempts of the current connect. */
    public int getRetryCount() {
        return LockController.getBleManager().getRetryCount(mac);
    }

    public boolean isConnected(){
        return connected;
    }

    /**
     * Returns the retry value from the connect options once a connect has run, otherwise the
     * stored default.
     */
    public int getMaxRetryCount(){
        return LockConnector.getInstance().getEffectiveRetry();
    }

    /**
     * Only stores settings; nothing connects until connect is called. lockKey is used to sign op-0
     * packets and to derive the session key.
     */
    public void init(Context context, String mac, String lockKey, ConnectCallback listener) {
        this.context = context;
        this.mac = mac;
        this.listener = listener;
        this.key = lockKey;
    }

    public void connect() {
        connectDevice();
    }

    /**
     * The service UUID text is upper-cased before matching, so the keyword must be upper case. An
     * exception, such as a null profile, is printed and leaves the target unset.
     */
    private void findGattUuids(BleGattProfile profile, GattService gatt, String keyword) {
        try {
            for (BleGattService service : profile.getServices()) {
                if (service.getUUID().toString().toUpperCase().contains(keyword)) {
                    gatt.setServiceUuid(service.getUUID());
                    gatt.setCharacters(service.getCharacters());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once for each chunk write.
     */
    private final BleWriteResponse writeCallback = new BleWriteResponse() {
        @Override
        public void onStatus(int code) {
            if (code == 0) {
                // For op 5, when the number of successful writes reaches chunkCount, the counter
                // resets and callback gets 201 with params. Example: with 3 chunks, 201 fires on
                // the third success.
                if( commandOp[0] == DeviceOpcode.OPCODE_5 ){
                    BluetoothLog.i( String.format("sucCount = %s",  (sentCount + 1) + "/" + chunkCount) );

                    sentCount++;
                    if( sentCount == chunkCount ){
                        sentCount = 0;
                        callback.onSuccess(201,params);
                    }
                }

                BluetoothLog.i(String.format("mWriteRsp = %s", "success"));
            } else {

                // Any failure resets the op-5 count and reports WRITE_FAILED to listener, not to
                // callback.
                if( commandOp[0] == DeviceOpcode.OPCODE_5 ){
                    sentCount = 0;
                }

                listener.onFailure(WRITE_FAILED);
                BluetoothLog.i(String.format("mWriteRsp = %s", "failed"));
            }
        }
    };
    private final BleReadResponse readCallback = new BleReadResponse(){
        @Override
        public void onResult(int code, byte[] data) {
            if (code != 0) {
                callback.onError(COMMAND_FAILED, "门锁返回失败");
                return;
            }
            callback.onSuccess(0,ByteUtils.byteToString(data));
        }
    };

    /**
     * Searches the profile saved at connect for serviceUuid and reads characterUuid from that
     * service. It replaces callback and clears chunks, so a command still waiting for a reply
     * loses any partial fragments and reports to this callback.
     */
    public void readInfo(String serviceUuid,String characterUuid,CommandCallback callback) {
        chunks.clear();
        readGatt = new GattService();
        this.callback = callback;

        findGattUuids(profile,readGatt,serviceUuid);

        readGatt.setReadUuid(readGatt.findCharacteristicUuid(characterUuid));

        LockController.getBleManager().read(mac,readGatt.getServiceUuid(),readGatt.getReadUuid(),readCallback);
    }
    /**
     * The map must hold all three keys, since a missing type fails when unboxed to int. Setting
     * callback replaces any earlier one.
     */
    public void sendCommand(int commandId,Map commandParams, CommandCallback callback) {
        chunks.clear();
        params = (String) commandParams.get(COMMAND_PARAM_KEY);
        commandType = (int) commandParams.get(COMMAND_TYPE_KEY);
        commandOp = (byte[]) commandParams.get(COMMAND_OP_KEY);
        this.callback = callback;
        writeCommand();
    }
    private void writeCommand() {

        // This local list shadows the field, so it holds the outgoing packet pieces, not reply
        // fragments.
        List<String> chunks;
        // A new value is made for every write; for op 0 it goes into the signed packet and is kept
        // for deriving sessionKey from the reply.
        randomHex = PacketCodec.generateRandomHex();

        // Op 0 needs only key. Other ops need sessionKey from an earlier successful op-0 exchange;
        // without it, KEY_EXPIRED is reported and nothing is sent.
        if(commandOp[0] == DeviceOpcode.OPCODE_0){
            chunks = PacketCodec.buildSignedPacket(key, commandType, commandOp, randomHex);
        }else{

            // The 200 notice comes before the key check, so op 5 without a session key produces
            // 200 followed by KEY_EXPIRED.
            if( commandOp[0] == DeviceOpcode.OPCODE_5 ){
                callback.onSuccess(200,"开始上传");
            }

            if (TextUtils.isEmpty(sessionKey)) {
                callback.onError(KEY_EXPIRED, "私钥已过期");
                return;
            } else {
                chunks = PacketCodec.buildPacket( commandType, commandOp, params, sessionKey);
            }
        }

        // A packet of zero or one chunk is not sent, and no callback fires.
        if (chunks == null || chunks.size() <= 1) {
            return;
        }

        chunkCount = chunks.size();
        // Each chunk is passed to the client's write in order without waiting for the previous write's
        // status; writeCallback counts the completions.
        for (String chunk: chunks) {
            LockController.getBleManager().write(mac, gatt.getServiceUuid(), gatt.getWriteUuid(),
                    PacketCodec.hexToBytes(chunk), writeCallback);
        }
    }

    /**
     * This changes the shared LockConnector singleton, so it affects every user of LockConnector, and only for
     * connects started afterwards.
     */
    public void setRetryCount(int count) {
        LockConnector.getInstance().setRetryCount(count);
    }

    /**
     * Receives connection outcomes: success only after notifications are enabled, and failure
     * codes from LockConnector, NOTIFY_FAILED or WRITE_FAILED.
     */
    public interface ConnectCallback {
        void onSuccess();
        void onFailure(int code);
    }

    /**
     * Receives per-command or read results. Codes mix device result codes, progress codes 200 and
     * 201, and the constants above.
     */
    public interface CommandCallback {
        void onSuccess(int code, String data);
        void onError(int code, String data);
    }

    /**
     * Both are shared by every call on this object; sendCommand and readInfo overwrite callback.
     */
    ConnectCallback listener;
    CommandCallback callback;

}
