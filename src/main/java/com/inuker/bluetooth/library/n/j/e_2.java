/*
 * A result handler with a byte array payload, which o.b_2 uses for reads.
 */
package com.inuker.bluetooth.library.n.j;

public interface e_2 extends h<byte[]> {

}
