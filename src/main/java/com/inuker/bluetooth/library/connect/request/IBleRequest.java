/*
 * A cancellable request that takes an IBleConnectDispatcher through onResult.
 */
package com.inuker.bluetooth.library.connect.request;

import com.inuker.bluetooth.library.connect.IBleConnectDispatcher;

public interface IBleRequest {

    void cancel();

    void onResult(IBleConnectDispatcher response);

}
