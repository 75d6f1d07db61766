package com.inuker.bluetooth.library.n.j;

/**
 * An extension of g with no added methods, so implementations handle only onStatus.
 */
public interface i extends g {
}
