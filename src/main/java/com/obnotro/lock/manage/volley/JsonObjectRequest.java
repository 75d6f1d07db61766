/*
 * Defines a Volley request that sends a JSON text body and parses the reply into a JSONObject,
 * tagging itself, attaching the stored access token as a header, and logging each reply with its
 * tag. ApiRequest builds it from its own method, address, body and listeners.
 */
package com.obnotro.lock.manage.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.blankj.utilcode.util.LogUtils;
import com.common.util.SpUtils;
import com.obnotro.lock.manage.config.Config;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json格式
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {
    private String tag;
    private final static String TAG = JsonObjectRequest.class.getSimpleName();
    /**
     * One static map serves every instance of this class; each getHeaders call overwrites its
     * accessToken entry before the map is returned.
     */
    private static final Map<String, String> sHeaders = new HashMap<String, String>();//请求头


    /**
     * DefaultRetryPolicy adds timeout times the multiplier on each retry, so with 30000 ms, one
     * retry and 1.0 the first try waits 30 s and the single retry 60 s.
     */
    public JsonObjectRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String tag) {
        super(method, Config.url(url), requestBody, listener, errorListener);
        this.tag = tag;
        setTag(tag);
        // 设置超时重连机制：超时后重连一次
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    }

    /**
     * 构建http 请求头
     *
     * @return
     */
    private Map<String, String> buildAuthHeaders() {
        String token = SpUtils.getInstance().getString("accessToken");
        if (token!=null&&!token.equals("")) {
            sHeaders.put("accessToken",token);
        } else {
            // With no stored token the header is still sent, as an empty value.
            sHeaders.put("accessToken","");
        }
        return sHeaders;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String charset = parseCharset(response.headers);
            String json = new String(response.data, charset);
            LogUtils.d(TAG, String.format("R&R:[%s][resp]|%s|",  tag, json));
            // An unknown charset or a body that is not a JSON object ends as a ParseError, which
            // Volley hands to the error listener instead of the success one.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (final UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (final JSONException je) {
            return Response.error(new ParseError(je));
        }
    }


    /**
     * 配置编码方式
     *
     * @param headers 返回头信息
     * @return 编码方式
     */
    public String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // Starts at 1 to skip the media type; e.g. "application/json; charset=GBK" splits into
            // "application/json" and " charset=GBK", which trims and splits to charset and GBK.
            // The key match is case-sensitive, and anything not found falls back to UTF-8.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return "UTF-8";
    }
    /**
     * header
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return buildAuthHeaders();
    }
}
