/*
 * A result handler with an Integer payload that adds nothing to h.
 */
package com.inuker.bluetooth.library.n.j;

public interface f extends h<Integer> {

}
