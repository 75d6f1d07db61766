/*
 * Runs one operation on a Bluetooth lock from start to callback. If no address is given it finds
 * the device by advertised name, then connects through the shared LockSession, authorizes with a
 * signed command and sends one encrypted command chosen by step. The Bluetooth client, the session
 * and the controller are process-wide statics, and the controller's fields hold the current
 * operation, so a new start call overwrites the previous one. Results reach the caller through
 * ResultCallback. The state field records where the operation ended, and the connection listener
 * uses it to decide how to treat a disconnect.
 */
package com.inuker.bluetooth.library.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.security.token.PacketCodec;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.BluetoothContext;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.HashMap;
import java.util.Map;

public class LockController {
    /**
     * dispatchStep maps each STEP value to the command it sends, and STEP_SEND_BYTES selects the
     * raw-byte command instead of the numbered ones.
     */
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_10 = 10;
    public static final int STEP_11 = 11;
    public static final int STEP_12 = 12;
    public static final int STEP_13 = 13;
    public static final int STEP_14 = 14;
    public static final int STEP_15 = 15;
    public static final int STEP_16 = 16;
    public static final int STEP_17 = 17;
    public static final int STEP_18 = 18;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;
    public static final int STEP_6 = 6;
    public static final int STEP_7 = 7;
    public static final int STEP_8 = 8;
    public static final int STEP_9 = 9;
    public static final int STEP_SEND_BYTES = 100;
    /**
     * Shared by every operation. init replaces these together with instance, and the getters below
     * create them lazily if init has not done so.
     */
    private static BluetoothClient bleManager;
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;
    @SuppressLint({"StaticFieldLeak"})
    private static LockSession sessionManager;
    @SuppressLint({"StaticFieldLeak"})
    private static LockController instance;
    /**
     * Per-operation fields, all overwritten by start except params, which is only replaced when a
     * non-null map is passed.
     */
    private ResultCallback callback;
    private Context context;
    private String key;
    private String mac;
    private Map params;
    private String sn;
    /**
     * The value is -1 while connecting and authorizing, 0 after a command reply with a nonzero
     * code, 2 after a reply with code 0 or a finished authorization-only run, and 1 after an error
     * or a search that ended without a match.
     */
    private int state = -1;
    private int step;
    private boolean keepConnected;
    /**
     * Acts only on disconnect events, and the action depends on state. Unregistering stops later
     * events for that address from reaching this listener.
     */
    private final BleConnectStatusListener connectListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String macAddress, int statusCode) {
            BluetoothLog.d(String.format("--断开连接-- %d in %s", LockController.this.state,
                    Thread.currentThread().getName()));
            // 32: disconnected
            if (statusCode != 32) {
                return;
            }
            // A disconnect during connecting is an abnormal drop if the session was already
            // connected, a final failure (code 400) once retries exceed the maximum, or a retry
            // notice (code 401) while retries remain. The 400 and 401 reports are sent only when
            // LockSession.reportStatus is set. When the retry count equals the maximum, no branch
            // applies and nothing happens.
            if (LockController.this.state == -1) {
                if (sessionManager.isConnected()) {
                    getBleManager().unregisterConnectStatusListener(macAddress, this);
                    LockController.this.callback.onFailure(statusCode, "连接异常", macAddress);
                } else if (sessionManager.getRetryCount() > sessionManager.getMaxRetryCount()) {
                    if (LockSession.reportStatus) {
                        LockController.this.callback.onFailure(400, "连接失败", macAddress);
                    }
                    getBleManager().unregisterConnectStatusListener(macAddress, this);
                } else if (LockSession.reportStatus && sessionManager.getRetryCount() < sessionManager.getMaxRetryCount()) {
                    LockController.this.callback.onFailure(401, "重新连接", macAddress);
                }
            } else if (LockController.this.state == 0) {
                getBleManager().unregisterConnectStatusListener(macAddress, this);
                LockController.this.callback.onFailure(statusCode, "连接已断开", macAddress);
            } else if (LockController.this.state == 1) {
                getBleManager().unregisterConnectStatusListener(macAddress, this);
            } else if (LockController.this.state == 2 && !LockController.this.keepConnected) {
                getBleManager().unregisterConnectStatusListener(macAddress, this);
            }
        }
    };
    private final SearchResponse searchListener = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            BluetoothLog.i("MainActivity.onSearchStarted");
        }

        @Override
        public void onDeviceFounded(SearchResult searchResult) {
            String name = searchResult.getName();
            BluetoothLog.i("mac:" + searchResult.getAddress() + "    sn" + name);
            if (LockController.this.sn.equals(name)) {
                getBleManager().stopSearch();
                LockController.this.mac = searchResult.getAddress().toUpperCase();
                LockController.this.callback.onSuccess(LockSession.DEVICE_FOUND, "", LockController.this.mac);
                LockController.this.connectDevice();
            }
        }

        @Override
        public void onSearchStopped() {
            LockController.this.state = 1;
            LockController.this.callback.onFailure(LockSession.DEVICE_NOT_FOUND, "未搜索到设备", LockController.this.mac);
            BluetoothLog.i("MainActivity.onSearchStopped");
        }

        @Override
        public void onSearchCanceled() {
            BluetoothLog.e("MainActivity.onSearchCanceled");
        }
    };

    /**
     * params must hold a String under "param". Step commands use command id 1, and authorize uses
     * 0.
     */
    private void sendOp7WithParam() {
        String param = (String) this.params.get("param");
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_7});
        hashMap.put(LockSession.COMMAND_PARAM_KEY, param);
        sendCommand(1, hashMap);
    }

    /**
     * Double-checked lazy creation. The client is built from appContext, which only init sets.
     */
    public static BluetoothClient getBleManager() {
        if (bleManager == null) {
            synchronized (LockController.class) {
                if (bleManager == null) {
                    bleManager = new BluetoothClient(appContext);
                }
            }
        }
        return bleManager;
    }

    public static LockSession getSessionManager() {
        if (sessionManager == null) {
            synchronized (LockController.class) {
                if (sessionManager == null) {
                    sessionManager = new LockSession();
                }
            }
        }
        return sessionManager;
    }

    public interface ResultCallback {
        void onFailure(int code, String message, String mac);

        void onSuccess(int code, String message, String mac);
    }

    /**
     * Returns the shared controller. init replaces it with a new one, so a reference taken before
     * init no longer drives operations.
     */
    public static LockController getInstance() {
        if (instance == null) {
            synchronized (LockController.class) {
                if (instance == null) {
                    instance = new LockController();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the context used for lazy creation and builds fresh instances of the controller, the
     * session and the client.
     */
    public static void init(Context context) {
        appContext = context;
        BluetoothContext.set(context);
        instance = new LockController();
        sessionManager = new LockSession();
        bleManager = new BluetoothClient(context);
    }

    /**
     * Resets state to -1 and stores the operation. With no address it searches first. A connect
     * status of 0 starts a new connection and authorization. Any other status goes straight to the
     * step without authorizing again.
     */
    public void start(Context context, String sn, String mac, String key, int step, boolean keepConnected, Map params, ResultCallback callback) {
        this.state = -1;
        this.keepConnected = keepConnected;
        this.callback = callback;
        this.context = context;
        this.sn = sn;
        this.mac = mac;
        this.step = step;
        if (params != null) {
            this.params = params;
        }
        this.key = key;
        if (TextUtils.isEmpty(mac)) {
            startSearch();
        } else if (getBleManager().getConnectStatus(mac) == 0) {
            connectDevice();
        } else {
            dispatchStep(step);
        }
    }

    /**
     * Sends through the shared session. A reply with code 0 marks success and drops the link
     * unless keepConnected is set. Any other reply code still arrives through onSuccess, with
     * state 0 and the link left open.
     */
    private void sendCommand(int commandId, Map commandParams) {
        getSessionManager().sendCommand(commandId, commandParams, new LockSession.CommandCallback() {
            @Override
            public void onSuccess(int code, String message) {
                LockController.this.state = 0;
                if (code == 0) {
                    LockController.this.state = 2;
                    if (!LockController.this.keepConnected) {
                        getBleManager().disconnect(LockController.this.mac);
                    }
                }
                LockController.this.callback.onSuccess(code, message, LockController.this.mac);
            }

            @Override
            public void onError(int errorCode, String message) {
                LockController.this.state = 1;
                LockController.this.callback.onFailure(errorCode, message, LockController.this.mac);
            }
        });
    }

    private void startSearch() {
        // Scans for BLE devices in two rounds of 6000 ms each and feeds every result to
        // searchListener.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(6000, 2).build();
        getBleManager().search(request, this.searchListener);
    }

    private void connectDevice() {
        // The listener is registered before the session connects, so drops that happen while
        // connecting and retrying are already seen by connectListener.
        getBleManager().registerConnectStatusListener(this.mac, this.connectListener);
        getSessionManager().init(this.context, this.mac, this.key, new LockSession.ConnectCallback() {
            @Override
            public void onSuccess() {
                if (LockSession.reportStatus) {
                    LockController.this.callback.onSuccess(200, "连接成功", LockController.this.mac);
                }
                LockController.this.authorize(LockController.this.step);
            }

            @Override
            public void onFailure(int errorCode) {
                LockController.this.state = 1;
                LockController.this.callback.onFailure(errorCode, "蓝牙连接失败", LockController.this.mac);
            }
        });
        // The static field is read directly, which is safe because getSessionManager just above
        // has created it.
        sessionManager.connect();
    }

    /**
     * Sends the signed command with bytes OPCODE_0 and 0 as command id 0, then reports AUTHORIZED.
     * A nextStep of 0 ends the operation with a second onSuccess and state 2 but no disconnect.
     * Any other nextStep is passed on to dispatchStep.
     */
    private void authorize(int nextStep) {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_SIGNED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_0, 0});
        getSessionManager().sendCommand(0, hashMap, new LockSession.CommandCallback() {
            @Override
            public void onSuccess(int code, String message) {
                BluetoothLog.i(String.format("authPower = %s", message));
                LockController.this.callback.onSuccess(LockSession.AUTHORIZED, message, LockController.this.mac);
                if (nextStep == 0) {
                    LockController.this.state = 2;
                    LockController.this.callback.onSuccess(code, message, LockController.this.mac);
                    return;
                }
                LockController.this.dispatchStep(nextStep);
            }

            @Override
            public void onError(int errorCode, String message) {
                LockController.this.state = 1;
                LockController.this.callback.onFailure(errorCode, message, LockController.this.mac);
            }
        });
    }

    /**
     * STEP_SEND_BYTES (100) sends the raw-byte command, and 0 to 18 each send one command. Step 0
     * authorizes again, which covers the path where start finds the device already connected.
     */
    private void dispatchStep(int stepValue) {
        if (stepValue != STEP_SEND_BYTES) {
            switch (stepValue) {
                case 0:
                    authorize(0);
                    return;
                case 1:
                    sendOp2();
                    return;
                case 2:
                    sendOp1WithSchedule();
                    return;
                case 3:
                    sendOp4();
                    return;
                case 4:
                    sendOp3();
                    return;
                case 5:
                    sendOp11WithTime();
                    return;
                case 6:
                    sendOp9();
                    return;
                case 7:
                    sendOp8WithParam();
                    return;
                case 8:
                    sendOp14WithPage();
                    return;
                case 9:
                    sendOp7WithParam();
                    return;
                case 10:
                    readDeviceInfo();
                    return;
                case 11:
                    sendOp15();
                    return;
                case 12:
                    sendOp21();
                    return;
                case 13:
                    sendOp23();
                    return;
                case 14:
                    sendOp24WithParam();
                    return;
                case 15:
                    sendOp26();
                    return;
                case 16:
                    sendOp16WithParam();
                    return;
                case 17:
                    sendOp63WithParam();
                    return;
                case 18:
                    sendOp62();
                    return;
                // An unknown step sends nothing and never calls the callback.
                default:
                    return;
            }
        } else {
            sendOp5WithBytes();
        }
    }

    private void sendOp16WithParam() {
        // params must hold a String under "param", passed as the command parameter.
        String param = (String) this.params.get("param");
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_16});
        hashMap.put(LockSession.COMMAND_PARAM_KEY, param);
        sendCommand(1, hashMap);
    }

    private void sendOp63WithParam() {
        String param = (String) this.params.get("param");
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        // The operation byte is this literal value, not a DeviceOpcode constant.
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{-63});
        hashMap.put(LockSession.COMMAND_PARAM_KEY, param);
        sendCommand(1, hashMap);
    }

    private void sendOp62() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{-62});
        sendCommand(1, hashMap);
    }

    private void sendOp26() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_26});
        sendCommand(1, hashMap);
    }

    private void sendOp24WithParam() {
        String param = (String) this.params.get("param");
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_24});
        hashMap.put(LockSession.COMMAND_PARAM_KEY, param);
        sendCommand(1, hashMap);
    }

    private void sendOp23() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_23});
        sendCommand(1, hashMap);
    }

    private void sendOp21() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_21});
        sendCommand(1, hashMap);
    }

    private void sendOp15() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_15});
        sendCommand(1, hashMap);
    }

    private void sendOp8WithParam() {
        String param = (String) this.params.get("param");
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_8});
        hashMap.put(LockSession.COMMAND_PARAM_KEY, param);
        sendCommand(1, hashMap);
    }

    private void sendOp14WithPage() {
        // "currentPage" must be a Byte object, because a boxed Integer fails the cast with
        // ClassCastException. It is sent as the second operation byte instead of as a parameter.
        byte byteValue = ((Byte) this.params.get("currentPage")).byteValue();
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_14, byteValue});
        sendCommand(1, hashMap);
    }

    private void sendOp11WithTime() {
        // "nowTime" must be a String and is sent as the parameter unchanged.
        String nowTime = (String) this.params.get("nowTime");
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_11});
        hashMap.put(LockSession.COMMAND_PARAM_KEY, nowTime);
        sendCommand(1, hashMap);
    }

    /**
     * Reads a characteristic instead of sending a command, with the same completion handling as
     * sendCommand: code 0 gives state 2 and a disconnect unless keepConnected is set.
     */
    private void readDeviceInfo() {
        // Device Information service, firmware revision characteristic
        sessionManager.readInfo("0000180A", "00002A26", new LockSession.CommandCallback() {
            @Override
            public void onSuccess(int code, String message) {
                LockController.this.state = 0;
                if (code == 0) {
                    LockController.this.state = 2;
                    if (!LockController.this.keepConnected) {
                        getBleManager().disconnect(LockController.this.mac);
                    }
                }
                LockController.this.callback.onSuccess(code, message, LockController.this.mac);
            }

            @Override
            public void onError(int errorCode, String message) {
                LockController.this.state = 1;
                LockController.this.callback.onFailure(errorCode, message, LockController.this.mac);
            }
        });
    }

    private void sendOp9() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_9});
        sendCommand(1, hashMap);
    }

    private void sendOp3() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_3});
        sendCommand(1, hashMap);
    }

    private void sendOp4() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_4});
        sendCommand(1, hashMap);
    }

    private void sendOp5WithBytes() {
        // "param" must be a byte array here, unlike the String in the other steps, and is
        // converted to upper-case hex text. For example, bytes 0x0A 0xFF become "0AFF".
        byte[] bytes = (byte[]) this.params.get("param");
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_5});
        hashMap.put(LockSession.COMMAND_PARAM_KEY, PacketCodec.toHexUpper(bytes));
        sendCommand(1, hashMap);
    }

    /**
     * "type" must be an Integer and becomes the second operation byte. The three strings are
     * joined in order: start "0800", end "1730" and week "7F" give "080017307F".
     */
    private void sendOp1WithSchedule() {
        byte type = (byte) ((Integer) this.params.get("type")).intValue();
        String startTime = (String) this.params.get("starTime");
        String endTime = (String) this.params.get("endTime");
        String week = (String) this.params.get("week");
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_1, type});
        hashMap.put(LockSession.COMMAND_PARAM_KEY, startTime + endTime + week);
        sendCommand(1, hashMap);
    }

    private void sendOp2() {
        HashMap hashMap = new HashMap();
        hashMap.put(LockSession.COMMAND_TYPE_KEY, PacketCodec.MODE_ENCRYPTED);
        hashMap.put(LockSession.COMMAND_OP_KEY, new byte[]{DeviceOpcode.OPCODE_2});
        sendCommand(1, hashMap);
    }

    /**
     * Removes the connection listener and stops any search, then drops the link if an address is
     * known. state is left as it is.
     */
    public void disconnect() {
        getBleManager().unregisterConnectStatusListener(this.mac, this.connectListener);
        getBleManager().stopSearch();
        if (!TextUtils.isEmpty(this.mac)) {
            getBleManager().disconnect(this.mac);
        }
    }
}
