package com.obnotro.lock.manage.volley;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.android.volley.i;
import com.android.volley.p.j;
import com.android.volley.p.m;

/**
 * 请求服务
 */
public class RequestManager {
    /**
     * RequestQueue
     */
    private static i requestQueue;
    /**
     * imageLoader
     */
    private static j imageLoader;

    private static volatile RequestManager instance = null;

    private RequestManager() {

    }

    public static void init(Context context) {
        requestQueue = m.a(context);
        imageLoader = new j(requestQueue, com.android.volley.cache.b_2.a((FragmentManager) null));
    }

    public static i getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static j getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        }
        throw new IllegalStateException("ImageLoader not initialized");
    }

}
