/*
 * A status listener that also receives the service, characteristic and bytes of each notification.
 */
package com.inuker.bluetooth.library.n.j;

import java.util.UUID;

public interface d_2 extends g {

    void onNotify(UUID service, UUID character, byte[] value);

}
