/*
 * Stand-in for BluetoothKit's BleConnectOptions, under the names the app's code calls: built with b_2, a(retries)
 * b(connect timeout ms) c(service discovery retries) d(service discovery timeout ms) a() build; c() gives back the
 * connect retries.
 */
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    final int connectRetry, connectTimeout, discoverRetry, discoverTimeout;

    BleConnectOptions(b_2 b) {
        connectRetry = b.connectRetry;
        connectTimeout = b.connectTimeout;
        discoverRetry = b.discoverRetry;
        discoverTimeout = b.discoverTimeout;
    }

    /** Connect retries after the first attempt. */
    public int c() {
        return connectRetry;
    }

    /** Milliseconds one connect attempt may take. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class b_2 {
        int connectRetry, connectTimeout = 30000, discoverRetry, discoverTimeout = 30000;

        public b_2 a(int retry) {
            connectRetry = retry;
            return this;
        }

        public b_2 b(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public b_2 c(int retry) {
            discoverRetry = retry;
            return this;
        }

        public b_2 d(int timeout) {
            discoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions a() {
            return new BleConnectOptions(this);
        }
    }
}
