/*
 * Stand-in for BluetoothKit's SearchRequest: a Bluetooth LE scan of `times` rounds of `duration` ms each. Built with
 * Builder (or b_2): searchBluetoothLeDevice / b(duration, times), then build() / a().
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

        public Builder b(int duration, int times) {
            return searchBluetoothLeDevice(duration, times);
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }

        public SearchRequest a() {
            return build();
        }
    }

    public static class b_2 extends Builder {
    }
}
