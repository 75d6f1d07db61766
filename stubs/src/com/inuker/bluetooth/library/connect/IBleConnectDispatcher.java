/*
 * Stand-in for BluetoothKit's connect dispatcher that IBleRequest hands to a request's onResult. The callers
 * call none of its members.
 */
package com.inuker.bluetooth.library.connect;

public interface IBleConnectDispatcher {
}
