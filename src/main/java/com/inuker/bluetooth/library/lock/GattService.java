/*
 * Holds the UUIDs of one GATT service and of its read and write characteristics, plus the
 * characteristic list that findCharacteristicUuid searches.
 */
package com.inuker.bluetooth.library.lock;

import com.inuker.bluetooth.library.model.BleGattCharacter;

import java.util.List;
import java.util.UUID;

public class GattService {
    private UUID serviceUuid;
    private UUID readUuid;
    private UUID writeUuid;
    List<BleGattCharacter> characters;

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setReadUuid(UUID readUuid) {
        this.readUuid = readUuid;
    }

    public UUID getReadUuid() {
        return readUuid;
    }

    public List<BleGattCharacter> getCharacters() {
        return characters;
    }

    public void setWriteUuid(UUID writeUuid) {
        this.writeUuid = writeUuid;
    }

    public UUID getWriteUuid() {
        return writeUuid;
    }

    /**
     * Returns the first characteristic whose upper-cased UUID text contains part, or null if none
     * does. part itself is not upper-cased, so it must be given in capitals to match.
     * setCharacters must have supplied a list first.
     */
    public UUID findCharacteristicUuid(String part) {
        for (BleGattCharacter character : getCharacters()) {
            if (character.getUuid().toString().toUpperCase().contains(part)) {
                return character.getUuid();
            }
        }
        return null;
    }

    public void setCharacters(List<BleGattCharacter> list) {
        this.characters = list;
    }
}
