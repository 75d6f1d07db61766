/*
 * The base listener, with a single integer status callback.
 */
package com.inuker.bluetooth.library.n.j;

public interface g {

    void onStatus(int status);

}
