/*
 * Stand-in for BluetoothKit's SearchRequest: a Bluetooth LE scan of `times` rounds of `duration` ms each. Built with
 * Builder: searchBluetoothLeDevice(duration, times), then build().
 */
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int duration;

    SearchRequest(int duration) {
        this.duration = duration;
    }

    /** Milliseconds the whole scan lasts. */
    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration += duration * times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
