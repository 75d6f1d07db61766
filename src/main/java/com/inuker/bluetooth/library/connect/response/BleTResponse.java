package com.inuker.bluetooth.library.connect.response;

/**
 * A generic callback that pairs an integer code with a payload of type T.
 */
public interface BleTResponse<T> {

    void onResult(int code, T data);

}
