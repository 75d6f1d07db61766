/*
 * Stand-in for BluetoothKit's IResponse: BluetoothResponse extends its Stub, whose onResponse(code, data) takes a
 * request's result.
 */
package com.inuker.bluetooth.library;

import android.os.Bundle;
import android.os.RemoteException;

public interface IResponse {
    void onResponse(int code, Bundle data) throws RemoteException;

    abstract class Stub implements IResponse {
    }
}
