/*
 * An extension of BleResponse with no added methods; LockSession counts write completions through it.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse extends BleResponse {

}
