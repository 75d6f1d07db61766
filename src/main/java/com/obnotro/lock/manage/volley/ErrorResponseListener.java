/*
 * Handles a failed Volley request by closing the progress dialog, if there is one, and passing the
 * VolleyError to the callback's onException.
 */
package com.obnotro.lock.manage.volley;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 公共监听
 */
public class ErrorResponseListener implements Response.ErrorListener {

    private static final String TAG = "b";
    private Dialog dialog;
    private ApiRequest.ResultCallback callback;
    private Context context;

    public ErrorResponseListener() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 请求返回默认处理函数
     *
     * @param volleyError
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (dialog != null) dialog.dismiss();
        // The callback comes from the two-argument constructor, which is the one ApiRequest uses.
        callback.onException(volleyError);
    }

    public ErrorResponseListener(Dialog dialog, ApiRequest.ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

}
