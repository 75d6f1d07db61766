/*
 * Stand-in for BluetoothKit's connect dispatcher under the name n.i.n hands to a request's onResult. The callers
 * call none of its members.
 */
package com.inuker.bluetooth.library.n;

public interface e_2 {
}
