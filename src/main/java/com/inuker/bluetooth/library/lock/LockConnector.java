/*
 * A lazily created singleton that connects to one device by MAC address and reports the outcome to
 * a Callback. init stores the context, MAC and callback, then connects at once. connect builds
 * BleConnectOptions from retryCount plus fixed values, and the profile result of the connect is
 * mapped to onSuccess on code 0 and to onFailure(1001) otherwise. The callback field is read only
 * when the result arrives, so a later init redirects a pending result.
 */
package com.inuker.bluetooth.library.lock;

import android.content.Context;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.utils.BluetoothLog;

public class LockConnector {

    private Context context;
    private String mac;
    private int retryCount = 3;

    BleConnectOptions options;
    Callback callback;
    private static volatile LockConnector instance;

    private void connect() {
        options = new BleConnectOptions.Builder()
                .setConnectRetry(retryCount)
                .setConnectTimeout(6000)
                .setServiceDiscoverRetry(0)
                .setServiceDiscoverTimeout(6000)
                .build();

        LockController.getBleManager().connect(mac, options, new com.inuker.bluetooth.library.connect.response.BleConnectResponse() {
            @Override
            public void onResult(final int code, final BleGattProfile profile) {
                BluetoothLog.i(String.format("code%s  profile:\n%s", code, profile));

                if (code == 0) {
                    callback.onSuccess(profile);
                } else {
                    callback.onFailure(LockSession.CONNECT_FAILED);
                }
            }
        });
    }

    public static LockConnector getInstance() {
        if (instance == null) {
            synchronized (LockConnector.class) {
                if (instance == null) {
                    instance = new LockConnector();
                }
            }
        }

        return instance;
    }

    public void init(Context context, String mac, Callback callback) {
        this.context = context;
        this.mac = mac;
        this.callback = callback;
        connect();
    }

    public int getEffectiveRetry() {
        // options stays null until the first connect, so the stored count is returned before then.
        return options != null ? options.getConnectRetry() : getRetryCount();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public interface Callback {
        void onSuccess(BleGattProfile profile);
        void onFailure(int code);
    }

}
