/*
 * Stand-in for the lock hardware: the simulated locks within radio range, one per Bluetooth lock (ble = 1) of the
 * shared data file stubs/locks.txt (system property "lock.devices" may name another file). The Bluetooth kit's
 * replacement finds them here when it scans or connects.
 */
package standin.lock;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LockDevices {
    private static List<LockDevice> devices;

    private LockDevices() {
    }

    public static synchronized List<LockDevice> all() {
        if (devices == null) {
            List<LockDevice> list = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get(System.getProperty("lock.devices", "stubs/locks.txt")),
                        StandardCharsets.UTF_8)) {
                    // serial mac pin activeKey model net ble hw fw
                    String[] f = line.trim().split("\\s+");
                    if (f.length >= 9 && !f[0].startsWith("#") && f[6].equals("1")) {
                        list.add(new LockDevice(f[0], f[1].toUpperCase(), f[2], f[3], f[4], Integer.parseInt(f[5]),
                                f[7], f[8]));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("lock devices file not readable", e);
            }
            devices = Collections.unmodifiableList(list);
        }
        return devices;
    }

    /** The lock with this address (any case), null when none. */
    public static synchronized LockDevice byMac(String mac) {
        for (LockDevice d : all()) {
            if (d.getMac().equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    /** Forgets all locks and their state; the next call reloads the file. */
    public static synchronized void reset() {
        devices = null;
    }
}
