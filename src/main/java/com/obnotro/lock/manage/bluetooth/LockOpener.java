/*
 * Opens a Bluetooth door lock through LockController using one of four keys: a key cached per
 * serial number, an admin password typed into a dialog and turned into a signature, a key passed
 * in by the caller, or a key the caller or server supplies as hex and which is hashed with SHA-1.
 * Each public entry point stores the caller's dialog and callback in static fields and resets the
 * retry count. Every open path ends in sendOpenCommand, which starts the controller with a cached
 * MAC and relays the results. A successful run caches the MAC and, unless the caller supplied the
 * key, the key itself. When the lock reports an expired key, the cached key is cleared and a fresh
 * one is fetched from the server, up to three times.
 */
package com.obnotro.lock.manage.bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.dialog.CommonDialog;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.inuker.bluetooth.library.lock.LockController;
import com.inuker.bluetooth.library.lock.LockSession;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.ui.function.lock.BleLockActivity;
import com.obnotro.lock.manage.ui.function.lock.CheckBlePwdActivity;
import com.obnotro.lock.manage.ui.function.lock.OpenLockActivity;
import com.obnotro.lock.manage.ui.function.lock.ShareOpenLockActivity;
import com.obnotro.lock.manage.ui.function.lock.note.BleNoteTabActivity;
import com.obnotro.lock.manage.ui.function.lock.note.OpenLockRecordActivity;
import com.obnotro.lock.manage.ui.function.lock.setting.LockSettingParamActivity;
import com.obnotro.lock.manage.volley.VolleyRequest;

import app.security.token.OtpToken;
import app.security.token.PacketCodec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the lock work goes through LockController.getInstance() rather than
 * through an instance of this class.
 */
public class LockOpener extends LockController {

    /**
     * Progress dialog supplied by the caller; it is shown just before a connection attempt starts.
     */
    private static Dialog dialog;
    /**
     * Shared by all flows: each entry point overwrites it, so only the most recent caller receives
     * results. It is null after disconnectDevice.
     */
    private static LockCallback lockCallback;
    /**
     * Two kinds of entries live here: MD5(serialNumber) maps to the cached lock key, and
     * MD5("mac_" + serialNumber) maps to the cached MAC.
     */
    private static SpUtils prefStore = SpUtils.getInstance();

    /**
     * True only for openLockWithKey; while it is true, the key that passes authorization is not
     * written to the cache.
     */
    private static boolean keyProvided = false;
    /**
     * Counts server key refetches made after KEY_EXPIRED during the current open; every public
     * entry point sets it back to 0.
     */
    private static int retryCount = 0; // 重试次数

    /**
     * onResult receives the controller's success codes; onError receives failure codes, including
     * 1004 for server key-fetch problems, BLUETOOTH_OFF and NO_ADMIN_PASSWORD.
     */
    public interface LockCallback {
        void onResult(int code, String extra);

        void onError(int code, String message);
    }

    /**
     * Passes an empty deviceId, so a later key-expired retry builds its query without deviceId and
     * picks the lock by serial number.
     */
    private static void connectAndOpen(final Context context, final String serialNumber, final String key, final int step,
                                       final boolean keepConnected, Map extra) {
        sendOpenCommand(context, "", serialNumber, key, step, keepConnected, extra);
    }

    /**
     * Requests the user's door locks with userId and roleId from the logged-in user, plus deviceId
     * when it is non-empty, then hashes the chosen lock's activeKey and sends the open command
     * with it. Every failure reports error 1004.
     */
    private static void fetchActiveKeyAndOpen(final Context context, final String deviceId, final String serialNumber,
                                              final int step, final boolean keepConnected, final Map extra) {
        String url = "https://device.lockvendor.example/dm/devices/door-lock" + "?" + "userId=" +
                LockApplication.getInstance().getUserInfo().getUserId() + (TextUtils.isEmpty(deviceId) ? "" : "&deviceId=" + deviceId) + "&roleId="
                + LockApplication.getInstance().getUserInfo().getRoleId();
        VolleyRequest volleyRequest = new VolleyRequest(context, 0, url, null, "",
                null,
                new VolleyRequest.ResponseListener() {
                    @Override
                    public void onSuccess(String url, String tag, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                            // Defaults to the first entry, so if no serial number matches, the
                            // first lock's key is used. An empty list throws JSONException here,
                            // which ends up in the 1004 report.
                            JSONObject lock = list.getJSONObject(0);
                            for (int i = 0; i < list.length(); i++) { // 无 deviceId 时返回全部门锁，按序列号取
                                // The loop does not break, so if several entries share the serial
                                // number the last one wins.
                                if (serialNumber.equals(list.getJSONObject(i).optString("serialNumber"))) lock = list.getJSONObject(i);
                            }
                            // getString throws when activeKey is absent, which also takes the
                            // catch path; a present but empty value takes the else branch instead.
                            String activeKey = lock.getString("activeKey");
                            if (!TextUtils.isEmpty(activeKey)) {
                                // 对activeKey做sha1
                                String hashKey = hashKey(activeKey);
                                sendOpenCommand(context, deviceId, serialNumber, hashKey, step, keepConnected, extra);
                            } else if (lockCallback != null) {
                                lockCallback.onError(1004, "获取私钥异常，请稍后再试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (lockCallback != null) lockCallback.onError(1004, "获取私钥异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(String url, String tag) {
                        // Network failures show a toast and report the error, while a parse
                        // failure in onSuccess only reports it.
                        ToastUtils.showShortToast("获取私钥异常，请稍后再试");
                        if (lockCallback != null) lockCallback.onError(1004, "获取私钥异常，请稍后再试");
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtils.showShortToast("获取私钥异常，请稍后再试");
                        if (lockCallback != null) lockCallback.onError(1004, "获取私钥异常，请稍后再试");
                    }
                });
        volleyRequest.cancel(url);
        volleyRequest.send();
    }

    /**
     * Single-button notice that is shown once the key-expired retries are used up.
     */
    private static void showKeyInvalidDialog(final Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("连接异常");
        dialog.setMessage("私钥已失效");
        dialog.getBottomBar().getButtonCancel().setVisibility(View.GONE);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Clears the callback before disconnecting, so results that arrive from the teardown are
     * dropped instead of reported.
     */
    public static void disconnectDevice() {
        lockCallback = null;
        LockController.getInstance().disconnect();
    }

    /**
     * Cached-key open with no extra map.
     */
    public static void openLock(Context context, final String serialNumber, final int step, final boolean keepConnected,
                                Dialog dialog, final LockCallback callback) {
        openLockWithCachedKey(context, serialNumber, step, keepConnected, dialog, null, callback);
    }

    private static void sendOpenCommand(final Context context, final String deviceId, final String serialNumber,
                                        final String key, final int step, final boolean keepConnected,
                                        Map extra) {
        final String keyName = "mac_" + serialNumber;
        // Empty on the first connection to a lock; it is filled in when DEVICE_FOUND arrives.
        String cachedMac = prefStore.getString(EncryptUtils.encryptMD5ToString(keyName));
        LockController.getInstance().start(context, serialNumber, cachedMac, key, step, keepConnected, extra,
                new LockController.ResultCallback() {

                    @Override
                    public void onSuccess(int code, String message, String extra) {

                        if (code == LockSession.DEVICE_FOUND) {
                            // 密钥缓存到本地
                            prefStore.putString(EncryptUtils.encryptMD5ToString(keyName), extra);
                            // When reportStatus is false, DEVICE_FOUND is handled silently and not
                            // passed to the caller.
                            if (!LockSession.reportStatus) {
                                return;
                            }
                        }

                        if (code == LockSession.AUTHORIZED) {
                            // 校验码
                            if (!keyProvided) {
                                // Caches the key that worked, so the next openLockWithCachedKey
                                // for this serial number skips the admin-password prompt.
                                prefStore.putString(EncryptUtils.encryptMD5ToString(serialNumber), key);
                            }
                            // AUTHORIZED is forwarded only when reportStatus is true or step is 0.
                            if (!LockSession.reportStatus && step != 0) {
                                return;
                            }
                        }

                        if (lockCallback != null) {
                            lockCallback.onResult(code, message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, String address) {
                        // Drops the Bluetooth link to the reported address on any failure before
                        // handling the code.
                        if (!TextUtils.isEmpty(address)) {
                            LockController.getBleManager().disconnect(address);
                        }

                        if (code == LockSession.KEY_EXPIRED) {
                            // Blanking the cached key means that, if the refetch also fails, a
                            // later cached-key open prompts for the admin password.
                            prefStore.putString(EncryptUtils.encryptMD5ToString(serialNumber), "");
                            // 锁端返回密钥已过期，自动从服务器重新获取私钥并执行自动重试
                            if (retryCount < 3) {
                                retryCount++;
                                fetchActiveKeyAndOpen(context, deviceId, serialNumber, step, keepConnected, extra);
                            } else {
                                retryCount = 0;
                                showKeyInvalidDialog(context);

                                if (lockCallback != null) {
                                    lockCallback.onError(code, message);
                                }
                            }
                        } else {
                            if (lockCallback != null) {
                                lockCallback.onError(code, message);
                            }
                        }
                    }

                });
    }

    /**
     * 用私钥开门
     *
     * @param serialNumber
     * @param step
     * @param extra
     * @param callback
     */
    public static void openLockWithCachedKey(final Context context, final String serialNumber, final int step,
                                             boolean keepConnected, Dialog dialog, Map extra, final LockCallback callback) {
        // Resets the shared state before starting, so a retry count or key flag left over from an
        // earlier open does not carry into this one.
        LockOpener.dialog = dialog;
        LockOpener.lockCallback = callback;
        LockOpener.keyProvided = false;
        LockOpener.retryCount = 0;
        String key = prefStore.getString(EncryptUtils.encryptMD5ToString(serialNumber));

        // 1. 判断蓝牙开启状态
        if (LockController.getBleManager().isBluetoothOpened()) {
            // An empty cached key means no earlier authorization was recorded or the key expired,
            // so the user is asked for the admin password instead.
            if (!TextUtils.isEmpty(key)) {
                if (LockOpener.dialog != null) {
                    LockOpener.dialog.show();
                }
                connectAndOpen(context, serialNumber, key, step, keepConnected, extra);
            } else {
                promptAdminPassword(context, serialNumber, step, keepConnected, extra);
            }
        } else {
            // Reports the error and asks the system to turn Bluetooth on; it does not wait for
            // Bluetooth and retry.
            lockCallback.onError(LockSession.BLUETOOTH_OFF, "蓝牙未开启");
            LockController.getBleManager().openBluetooth();
        }
    }

    /**
     * 用私钥开门
     *
     * @param step
     */
    public static void openLockWithHashedKey(final Context context, final String deviceId, final String serialNumber,
                                             String key, final int step, final boolean keepConnected, Map extra,
                                             Dialog dialog, final LockCallback callback) {
        LockOpener.dialog = dialog;
        LockOpener.retryCount = 0;
        LockOpener.lockCallback = callback;
        LockOpener.keyProvided = false;
        // 1. 对key做sha1
        String hashKey = hashKey(key);
        // 2. 连接
        if (LockController.getBleManager().isBluetoothOpened()) {
            if (LockOpener.dialog != null) {
                LockOpener.dialog.show();
            }
            // Skips the cache lookup; keyProvided is false, so on AUTHORIZED the hashed key is
            // cached for later cached-key opens.
            sendOpenCommand(context, deviceId, serialNumber, hashKey, step, keepConnected, extra);
        } else {
            lockCallback.onError(LockSession.BLUETOOTH_OFF, "蓝牙未开启");
            LockController.getBleManager().openBluetooth();
        }
    }

    /**
     * 用密钥开门
     *
     * @param serialNumber
     * @param lockPasswordOrRandom
     * @param step
     * @param extra
     */
    public static void openLockWithKey(final Context context, final String serialNumber, final int step,
                                       boolean keepConnected, Dialog dialog, Map extra, String lockPasswordOrRandom,
                                       final LockCallback callback) {
        LockOpener.dialog = dialog;
        LockOpener.lockCallback = callback;
        // Marks the key as supplied by the caller, so it is used for this open only and never
        // cached.
        LockOpener.keyProvided = true;
        LockOpener.retryCount = 0;

        if (LockController.getBleManager().isBluetoothOpened()) {
            // An empty key gets only a toast; no connection is made.
            if (!TextUtils.isEmpty(lockPasswordOrRandom)) {
                if (LockOpener.dialog != null) {
                    LockOpener.dialog.show();
                }
                // 2. 发送开锁命令
                connectAndOpen(context, serialNumber, lockPasswordOrRandom, step, keepConnected, extra);
            } else {
                ToastUtils.showShortToast("钥匙异常，无法使用");
            }
        } else {
            lockCallback.onError(LockSession.BLUETOOTH_OFF, "蓝牙未开启");
            LockController.getBleManager().openBluetooth();
        }

    }

    /**
     * 弹出管理员密码输入框，用输入的密码开门
     *
     * @param serialNumber
     * @param step
     * @param extra
     */
    private static void promptAdminPassword(final Context context, final String serialNumber, final int step,
                                            final boolean keepConnected, Map extra) {
        // Asks for the admin password, turns it into a key with PacketCodec.computeSignature and
        // connects with the result.
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_edit, null);
        final EditText editText = ButterKnife.findById(view, R.id.et_admin_pwd);
        final CommonDialog dialog = new CommonDialog(context);
        // The dialog cannot be closed with back or an outside touch, so the user must press OK or
        // cancel, and each of those paths ends the flow.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.addContentView(view);
        dialog.adjustTitleBarHeight();
        dialog.hideMessage();
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString();
                // Empty input shows a hint and leaves the dialog open for another try.
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showToast(R.string.activity_temp_lock_pass_hint);
                    return;
                }

                if (LockOpener.dialog != null) {
                    LockOpener.dialog.show();
                }

                // 2. 由密码计算密钥
                value = PacketCodec.computeSignature(value);

                // 3. 隐藏键盘
                KeyboardUtil.hideSoftInput(context, editText);

                // The connection starts before the dialog is dismissed; the EditText's value has
                // already been read at this point.
                connectAndOpen(context, serialNumber, value, step, keepConnected, extra);
                // 4. 隐藏dialog
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftInput(context, editText);
                // Finishes the host screen only when it is one of the listed activities; any other
                // context stays open after cancelling.
                if (context instanceof OpenLockActivity) {
                    ((OpenLockActivity) context).finish();
                } else if (context instanceof CheckBlePwdActivity) {
                    ((CheckBlePwdActivity) context).finish();
                } else if (context instanceof ShareOpenLockActivity) {
                    ((ShareOpenLockActivity) context).finish();
                } else if (context instanceof BleNoteTabActivity) {
                    ((BleNoteTabActivity) context).finish();
                } else if (context instanceof LockSettingParamActivity) {
                    ((LockSettingParamActivity) context).finish();
                } else if (context instanceof OpenLockRecordActivity) {
                    ((OpenLockRecordActivity) context).finish();
                } else if (context instanceof BleLockActivity) {
                    ((BleLockActivity) context).finish();
                }
                // Reports to the stored callback that no password was entered.
                LockOpener.lockCallback.onError(LockSession.NO_ADMIN_PASSWORD, "未输入管理员密码");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static OtpToken newCipher(String key, long time) {
        // Defaults the token length to 8.
        return newCipher(key, time, 8);
    }

    public static OtpToken newCipher(String key, long time, int length) {
        return new OtpToken(key, time, length);
    }

    /**
     * Decodes hex text to bytes, hashes them with SHA-1 and returns lowercase hex; the 20-byte
     * digest always yields 40 characters.
     */
    public static String hashKey(String key) {
        byte[] keyBytes = PacketCodec.hexToBytes(key);
        return sha1(keyBytes);
    }

    private static String sha1(byte[] key) {
        byte[] output = null;
        try {
            // Java platforms are required to provide SHA-1, so the catch below is not expected to
            // run.
            MessageDigest sig = MessageDigest.getInstance("SHA-1");
            sig.update(key);
            output = sig.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return PacketCodec.toHexLower(output);
    }

}
