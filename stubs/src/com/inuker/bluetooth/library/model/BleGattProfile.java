/*
 * Stand-in for BluetoothKit's BleGattProfile: the services a connected device offers; a() lists them.
 */
package com.inuker.bluetooth.library.model;

import java.util.List;

public class BleGattProfile {
    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> a() {
        return services;
    }

    @Override
    public String toString() {
        return String.valueOf(services);
    }
}
