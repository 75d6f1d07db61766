package com.obnotro.lock.manage.volley;

import com.android.volley.Request;
import com.android.volley.error.AuthFailureError;
import com.android.volley.k;
import com.android.volley.n;
import com.blankj.utilcode.util.g0;
import com.common.util.SpUtils;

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
    private static final Map<String, String> sHeaders = new HashMap<String, String>();//请求头
    private final k.b_2<String> successListener;//成功回调
    private String partName;  //文件data名称
    private List<File> files;  //文件集合
    private Map<String, String> params; //参数

    private org.apache.http.entity.mime.f entity = new org.apache.http.entity.mime.f();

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
                            k.a_2 errorListener,
                            k.b_2<String> listener) {
        super(1, url, errorListener);
        files = new ArrayList<File>();
        if (file != null)
            files.add(file);
        this.partName = partName;
        this.successListener = listener;
        this.params = params;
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
                            k.a_2 errorListener,
                            k.b_2<String> listener) {
        super(1, url, errorListener);
        this.partName = partName;
        this.successListener = listener;
        this.files = files;
        this.params = params;
        buildEntity();
    }


    private void buildEntity() {
        if (files != null && files.size() > 0) {
            for (File file : files) {
                org.apache.http.entity.mime.g.e_2 fileBinary = new org.apache.http.entity.mime.g.e_2(file);
                entity.a(partName, fileBinary);
            }
            long l = entity.getContentLength();
            g0.d("MultipartRequest", files.size() + "个，长度：" + l);
        }
        //参数
        try {
            if (params != null && params.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    entity.a(
                            entry.getKey(),
                            new org.apache.http.entity.mime.g.g(entry.getValue(), Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            n.c("UnsupportedEncodingException");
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
    public byte[] b() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            n.c("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public String c() {
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> h() throws AuthFailureError {

        return buildAuthHeaders();
    }

    @Override
    public byte[] l() {
        return b();
    }

    @Override
    protected k<String> a(com.android.volley.h response) {
        g0.d("MultipartRequest", "parseNetworkResponse");
        if (n.b) {
            Map<String, String> headers = response.c;
            if (null != headers) {
                for (Map.Entry<String, String> set : headers.entrySet()) {
                    n.b(set.getKey() + "=" + set.getValue());
                }
            }
        }

        String parsed;
        try {
            parsed = new String(response.b, com.android.volley.p.f.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return k.a(parsed, com.android.volley.p.f.a(response));
    }


    @Override
    protected void a(String response) {
        successListener.a(response);
    }


}
