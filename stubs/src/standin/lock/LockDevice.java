/*
 * Stand-in for a lock's Bluetooth side (the hardware below the radio boundary): one simulated lock.
 */
package standin.lock;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LockDevice {
    public interface Listener {
        void onNotify(UUID service, UUID character, byte[] value);
    }

    private final String name;
    private final String mac;

    LockDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return -60;
    }

    public byte[] getScanRecord() {
        return new byte[0];
    }

    public Map<UUID, List<UUID>> getProfile() {
        return Collections.emptyMap();
    }

    public void connect(Listener listener) {
    }

    public void disconnect() {
    }

    public void write(UUID service, UUID character, byte[] value) {
    }

    public byte[] read(UUID service, UUID character) {
        return null;
    }
}
