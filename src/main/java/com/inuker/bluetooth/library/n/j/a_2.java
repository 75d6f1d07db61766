/*
 * A result handler that receives an integer code with a BleGattProfile.
 */
package com.inuker.bluetooth.library.n.j;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface a_2 extends h<BleGattProfile> {

}
