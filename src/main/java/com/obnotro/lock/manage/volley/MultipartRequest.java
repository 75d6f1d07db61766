/*
 * Defines a Volley POST that uploads files and text fields as one multipart body and returns the
 * reply as a string. Each constructor stores the files, part name and fields and then builds the
 * multipart entity once; getBody serializes that entity whenever Volley asks for the body,
 * getBodyContentType reports its content type, and getHeaders adds the stored access token. The
 * reply is decoded with the charset from its headers and handed to the success listener.
 */
package com.obnotro.lock.manage.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.blankj.utilcode.util.LogUtils;
import com.common.util.SpUtils;
import com.obnotro.lock.manage.config.Config;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultipartRequest extends Request<String> {
    /**
     * Static, so every MultipartRequest shares this map; each getHeaders call resets its
     * accessToken entry before returning it.
     */
    private static final Map<String, String> sHeaders = new HashMap<String, String>();//请求头
    private final Response.Listener<String> successListener;//成功回调
    private String partName;  //文件data名称
    private List<File> files;  //文件集合
    private Map<String, String> params; //参数

    /**
     * Created along with the object, before the constructor body runs, so buildEntity can add
     * parts to it right away.
     */
    private MultipartEntity entity = new MultipartEntity();

    /**
     * Creates a new POST request.
     *
     * @param url           URL to fetch the string at
     * @param partName      文件data名称
     * @param file          文件
     * @param params        参数
     * @param errorListener 错误回调
     * @param listener      成功回调
     */
    public MultipartRequest(String url, String partName, File file,
                            Map<String, String> params,
                            Response.ErrorListener errorListener,
                            Response.Listener<String> listener) {
        super(Method.POST, Config.url(url), errorListener);
        // A null file leaves the list empty, so the request carries only the text fields.
        files = new ArrayList<File>();
        if (file != null)
            files.add(file);
        this.partName = partName;
        this.successListener = listener;
        this.params = params;
        // Parts are fixed here: the params map is read once, so entries changed after construction
        // are not sent.
        buildEntity();
    }


    /**
     * Creates a new POST request.
     *
     * @param url           URL to fetch the string at
     * @param partName      文件data名称
     * @param files         文件
     * @param params        参数
     * @param errorListener 错误回调
     * @param listener      成功回调
     */
    public MultipartRequest(String url, String partName, List<File> files,
                            Map<String, String> params,
                            Response.ErrorListener errorListener,
                            Response.Listener<String> listener) {
        super(Method.POST, Config.url(url), errorListener);
        this.partName = partName;
        this.successListener = listener;
        this.files = files;
        this.params = params;
        buildEntity();
    }


    private void buildEntity() {
        // Every file goes under the same part name, so they arrive as repeated parts; a null or
        // empty list adds no file parts.
        if (files != null && files.size() > 0) {
            for (File file : files) {
                FileBody fileBinary = new FileBody(file);
                entity.addPart(partName, fileBinary);
            }
            long length = entity.getContentLength();
            LogUtils.d("MultipartRequest", files.size() + "个，长度：" + length);
        }
        //参数
        try {
            if (params != null && params.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Each value is sent as UTF-8 text; because the catch sits outside the loop,
                    // an encoding failure logs once and skips the remaining fields.
                    entity.addPart(
                            entry.getKey(),
                            new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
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
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A write failure is only logged, and whatever bytes reached the buffer are still
            // returned as the body.
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type carries the multipart boundary, which has to match the one
        // getBody writes into the body.
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        return buildAuthHeaders();
    }

    @Override
    public byte[] getPostBody() {
        // Routes the older post-body call to the same bytes, so either entry point sends the
        // identical multipart body.
        return getBody();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        LogUtils.d("MultipartRequest", "parseNetworkResponse");
        if (VolleyLog.DEBUG) {
            Map<String, String> headers = response.headers;
            if (null != headers) {
                for (Map.Entry<String, String> set : headers.entrySet()) {
                    VolleyLog.v(set.getKey() + "=" + set.getValue());
                }
            }
        }

        String parsed;
        try {
            // Volley's parseCharset falls back to ISO-8859-1 when the reply names no charset; an
            // unsupported charset name drops to the platform default here.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    protected void deliverResponse(String response) {
        // Volley calls this after a successful parse, passing the decoded text straight to the
        // listener given at construction.
        successListener.onResponse(response);
    }


}
