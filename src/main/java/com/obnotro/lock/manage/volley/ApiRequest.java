/*
 * Wraps one JSON HTTP call: it collects method, address, tag, body, progress dialog and a result
 * callback, then builds a JsonObjectRequest and queues it on the shared Volley queue. The public
 * constructor wraps the callback in a JsonResponseListener and an ErrorResponseListener, which
 * close the dialog and pass the outcome on. Subclasses may supply address, tag or body by
 * overriding the protected getters when the constructor gets none.
 */
package com.obnotro.lock.manage.volley;

import android.app.Dialog;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 参数类
 */
public class ApiRequest {
    private static final String TAG = "c";

    public static final String EXTERNAL_REQUEST_MODE = "external-request";
    public static final String JSON_MODE = "json";
    public static final String RECODE_MODE = "recode";
    protected Context context;
    private int method; //请求方式
    private JsonResponseListener jsonListener;
    private ErrorResponseListener errorListener;
    private Dialog dialog;
    private String url;//地址
    private String tag;//tag
    private String requestBody;//json字符串

    /**
     * 结果回调结果
     */
    public interface ResultCallback {
        void onSuccess(String code, String count, String result) throws JSONException;

        void onFailure(String code, String msg);

        void onException(Exception e);
    }

    /**
     * 简单封装
     */
    public ApiRequest(Context context, int method, String url, Object body, String mode, Dialog dialog, ResultCallback callback) {
        // The mode string is passed in the tag slot, so it becomes the request's Volley tag as
        // well as the listener's mode; cancel(JSON_MODE) would cancel every pending request made
        // in that mode.
        this(context, method, url, body, mode, new JsonResponseListener(dialog, mode, callback), new ErrorResponseListener(dialog, callback), dialog);
    }

    private ApiRequest(Context context, int method, String url, Object body, String tag, JsonResponseListener jsonListener, ErrorResponseListener errorListener, Dialog dialog) {
        this.context = context;
        this.method = method;
        this.jsonListener = jsonListener;
        this.errorListener = errorListener;
        this.dialog = dialog;
        if (url == null || url.equals(""))
            this.url = getUrl();
        else
            this.url = url;

        if (tag == null || tag.equals(""))
            this.tag = getTag();
        else
            this.tag = tag;
        // A body that is null or equal to "" is left for send to fill from getBodyObject; any
        // other object goes through Gson, so a String body is sent as a quoted JSON string.
        if (body != null && !body.equals("")) {
            requestBody = new Gson().toJson(body);
            LogUtils.d(requestBody);
        }

        // The listeners are built before the context is known, so it is handed to them here; the
        // response listener needs it for its re-login dialog.
        jsonListener.setContext(context);
        errorListener.setContext(context);
    }

    /**
     * 显示
     */
    private void showDialog() {
        if (dialog != null) dialog.show();
    }

    /**
     * 发起请求
     */
    public final void send() {
        showDialog();
        // Gson turns a null object into the text "null", which is mapped back to null so the
        // request goes out with no body.
        if (requestBody == null) {
            requestBody = new Gson().toJson(getBodyObject());
            if (requestBody.equals("null"))
                requestBody = null;
        }
        // Throws IllegalStateException if RequestManager.init has not run yet.
        RequestManager.getRequestQueue().add(createRequest());
    }


    /**
     * 取消请求
     */
    public void cancel(String tag) {
        RequestManager.getRequestQueue().cancelAll(tag);
    }

    /**
     * 构建请求
     */
    public final JsonObjectRequest createRequest() {
        return new JsonObjectRequest(method, url, requestBody, jsonListener, errorListener, tag);
    }

    /**
     * 请求地址
     */
    protected String getUrl() {
        return null;
    }

    /**
     * 唯一标识
     */
    protected String getTag() {
        return null;
    }

    /**
     * 请求的body体
     */
    protected String getBodyContent() {
        return null;
    }

    /**
     * 获取对象
     *
     * @return return body to be converted to JSON
     */
    protected Object getBodyObject() {
        return null;
    }

}
