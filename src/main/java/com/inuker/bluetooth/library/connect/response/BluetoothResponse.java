/*
 * Accepts a result code and Bundle from any thread and posts them to a Handler bound to the
 * constructing thread's looper, so handleResult always runs on that thread.
 */
package com.inuker.bluetooth.library.connect.response;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.inuker.bluetooth.library.IResponse;

public abstract class BluetoothResponse extends IResponse.Stub implements Handler.Callback {

    private static final int MSG_RESULT = 1;
    private Handler handler;

    protected BluetoothResponse() {
        // This constructor must run on a looper thread, or it throws.
        if (Looper.myLooper() == null) {
            throw new RuntimeException();
        }

        handler = new Handler(Looper.myLooper(), this);
    }

    @Override
    public void onResponse(int code, Bundle data) throws RemoteException {
        // The code travels in arg1 and the Bundle in obj; arg2 is unused.
        handler.obtainMessage(MSG_RESULT, code, 0, data).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESULT:
                handleResult(msg.arg1, (Bundle) msg.obj);
                break;
            default:
                break;
        }
        // Returning true for every message stops Handler from falling back to its own
        // handleMessage.
        return true;
    }

    protected abstract void handleResult(int code, Bundle data);

}
