/*
 * Defines a Volley request that turns the raw response bytes into a lowercase hex string, and
 * records the response's Content-Type and a file name cut from Content-Disposition. The short
 * constructor fixes the method to 1, which is POST in Volley's numbering, and both constructors
 * pass the address through Config.url.
 */
package com.obnotro.lock.manage.volley;

import android.support.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obnotro.lock.manage.config.Config;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Map;

public class BinaryRequest extends Request {


    private Response.Listener successListener;
    private FileOutputStream outputStream;
    private BufferedOutputStream bufferedOutput;
    private String contentType;
    private String fileName;


    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        Map<String, String> headers = response.headers;
        contentType = headers.get("Content-Type");
        String contentDisposition = headers.get("Content-Disposition");
        // The name is taken by dropping the first 22 characters and the last one, so the header
        // needs at least 23 characters; e.g. a 30-character header yields the 7 characters at
        // positions 22 to 28. A shorter or missing header leaves fileName null.
        if (contentDisposition == null || contentDisposition.length() < 23) {
            fileName = null;
        } else {
            String parmas = headers.get("Content-Disposition").substring(22);
            fileName = parmas.substring(0, parmas.length() - 1);
        }
        String temp = null;
        try {
            temp = bytesToHex(data);
        } catch (Exception e) {
            temp = bytesToHex(data);
        }
        return Response.success(temp, HttpHeaderParser.parseCacheHeaders(response));
    }

    public BinaryRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        this(1, url, listener, errorListener);
    }

    public BinaryRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, Config.url(url), errorListener);
        this.successListener = listener;
    }

    /**
     * Converts byte[] to hex string.</br>
     * 将byte转成16进制
     *
     * @param src byte[] data
     * @return hex string
     */
    public static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte aSrc : src) {
            // Masking with 0xFF turns the signed byte into 0 to 255, and single-digit results get
            // a leading 0, so each byte becomes exactly two characters; e.g. -1 becomes 255, "ff",
            // and 10 becomes "a", padded to "0a".
            int v = aSrc & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    @Override
    public int compareTo(@NonNull Object another) {
        return 0;
    }

    @Override
    protected void deliverResponse(Object response) {

    }
}
