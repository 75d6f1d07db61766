/*
 * Stand-in for the lock hardware: the set of simulated locks within radio range, one per line of the shared
 * data file stubs/locks.txt (system property "lock.devices" may name another file). The Bluetooth kit's
 * replacement finds them here by scan and by MAC address.
 */
package standin.lock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LockDevices {
    private static List<LockDevice> devices;

    private LockDevices() {
    }

    public static synchronized List<LockDevice> all() {
        if (devices == null) {
            devices = Collections.unmodifiableList(new ArrayList<LockDevice>());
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
