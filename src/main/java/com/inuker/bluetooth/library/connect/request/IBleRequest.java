/*
 * A cancellable request that takes an e_2 response through onResult.
 */
package com.inuker.bluetooth.library.connect.request;

import com.inuker.bluetooth.library.n.e_2;

public interface IBleRequest {

    void cancel();

    void onResult(e_2 response);

}
