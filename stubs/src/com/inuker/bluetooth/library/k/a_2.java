/*
 * Stand-in for BluetoothKit's response stub under the name n.j.l extends: a(code, data) takes a request's result.
 */
package com.inuker.bluetooth.library.k;

import android.os.Bundle;
import android.os.RemoteException;

public abstract class a_2 {
    public abstract void a(int code, Bundle data) throws RemoteException;
}
