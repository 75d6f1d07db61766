package com.inuker.bluetooth.library.n.j;

/**
 * A generic callback that pairs an integer code with a payload of type T.
 */
public interface h<T> {

    void onResult(int code, T data);

}
