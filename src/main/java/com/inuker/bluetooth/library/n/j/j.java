/*
 * An extension of g with no added methods; o.b_2 counts write completions through it.
 */
package com.inuker.bluetooth.library.n.j;

public interface j extends g {

}
