/*
 * A result handler with a byte array payload, which LockSession uses for reads.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleReadResponse extends BleTResponse<byte[]> {

}
