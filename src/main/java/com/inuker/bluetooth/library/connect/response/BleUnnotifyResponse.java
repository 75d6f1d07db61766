package com.inuker.bluetooth.library.connect.response;

/**
 * An extension of BleResponse with no added methods, so implementations handle only onStatus.
 */
public interface BleUnnotifyResponse extends BleResponse {
}
