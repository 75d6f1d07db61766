package com.obnotro.lock.manage.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.k;
import com.android.volley.o.i;
import com.blankj.utilcode.util.g0;
import com.common.util.SpUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json格式
 */
public class JsonObjectRequest extends i<JSONObject> {
    private String tag;
    private final static String TAG = JsonObjectRequest.class.getSimpleName();
    private static final Map<String, String> sHeaders = new HashMap<String, String>();//请求头


    public JsonObjectRequest(int method, String url, String requestBody, k.b_2<JSONObject> listener, k.a_2 errorListener, String tag) {
        super(method, url, requestBody, listener, errorListener);
        this.tag = tag;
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
            sHeaders.put("accessToken","");
        }
        return sHeaders;
    }


    @Override
    protected k<JSONObject> a(com.android.volley.h response) {
        try {
            String charset = parseCharset(response.c);
            String dp = new String(response.b, charset);
            g0.d(TAG, String.format("R&R:[%s][resp]|%s|",  tag, dp));
            return k.a(new JSONObject(dp), com.android.volley.p.f.a(response));
        } catch (final UnsupportedEncodingException e) {
            return k.a(new ParseError(e));
        } catch (final JSONException je) {
            return k.a(new ParseError(je));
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
    public Map<String, String> h() throws AuthFailureError {
        return buildAuthHeaders();
    }
    /**
     * 设置超时重连机制
     */
    @Override
    public com.android.volley.m q() {
        return new com.android.volley.d_2(30000,
                1,//请求超时重连一次
                1.0f);

    }

}
