/*
 * Passes every argument straight to ApiRequest; ResponseListener adds no methods, so any
 * ResponseListener works wherever ApiRequest expects a ResultCallback.
 */
package com.obnotro.lock.manage.volley;

import android.app.Dialog;
import android.content.Context;

/**
 * 与 ApiRequest 相同的请求，回调名为 ResponseListener
 */
public class VolleyRequest extends ApiRequest {

    public interface ResponseListener extends ApiRequest.ResultCallback {
    }

    public VolleyRequest(Context context, int method, String url, Object body, String mode, Dialog dialog, ResponseListener listener) {
        super(context, method, url, body, mode, dialog, listener);
    }
}
