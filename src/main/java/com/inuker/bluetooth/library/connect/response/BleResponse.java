/*
 * The base listener, with a single integer status callback.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleResponse {

    void onStatus(int status);

}
