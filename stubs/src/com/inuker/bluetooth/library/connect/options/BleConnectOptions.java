/*
 * Stand-in for BluetoothKit's BleConnectOptions: built with Builder (connect retries, connect timeout ms, service
 * discovery retries, service discovery timeout ms); getConnectRetry() gives back the connect retries.
 */
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    final int connectRetry, connectTimeout, discoverRetry, discoverTimeout;

    BleConnectOptions(Builder b) {
        connectRetry = b.connectRetry;
        connectTimeout = b.connectTimeout;
        discoverRetry = b.discoverRetry;
        discoverTimeout = b.discoverTimeout;
    }

    /** Connect retries after the first attempt. */
    public int getConnectRetry() {
        return connectRetry;
    }

    /** Milliseconds one connect attempt may take. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        int connectRetry, connectTimeout = 30000, discoverRetry, discoverTimeout = 30000;

        public Builder setConnectRetry(int retry) {
            connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            discoverRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            discoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
