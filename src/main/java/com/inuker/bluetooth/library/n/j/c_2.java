/*
 * A result handler with an Integer payload that adds nothing to h.
 */
package com.inuker.bluetooth.library.n.j;

public interface c_2 extends h<Integer> {

}
