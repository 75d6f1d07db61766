/*
 * Stand-in for BluetoothKit's BleGattService: b() the service UUID, a() its characteristics.
 */
package com.inuker.bluetooth.library.model;

import java.util.List;
import java.util.UUID;

public class BleGattService {
    private final UUID uuid;
    private final List<BleGattCharacter> characters;

    public BleGattService(UUID uuid, List<BleGattCharacter> characters) {
        this.uuid = uuid;
        this.characters = characters;
    }

    public UUID b() {
        return uuid;
    }

    public List<BleGattCharacter> a() {
        return characters;
    }

    @Override
    public String toString() {
        return uuid + characters.toString();
    }
}
