/*
 * Keeps one process-wide Volley request queue and an image loader backed by an in-memory bitmap
 * cache, both in static fields. init must run before either getter, which otherwise throws
 * IllegalStateException; calling init again replaces both.
 */
package com.obnotro.lock.manage.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 请求服务
 */
public class RequestManager {
    /**
     * RequestQueue
     */
    private static RequestQueue requestQueue;
    /**
     * imageLoader
     */
    private static ImageLoader imageLoader;

    private static volatile RequestManager instance = null;

    private RequestManager() {

    }

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        }
        throw new IllegalStateException("ImageLoader not initialized");
    }

    /**
     * 图片内存缓存，占可用内存的八分之一
     */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache() {
            // Capacity is an eighth of the heap limit in bytes, and sizeOf counts each bitmap by
            // its byte count, so e.g. a 256 MB heap gives a 32 MB cache, with least recently used
            // bitmaps evicted beyond that.
            super((int) (Runtime.getRuntime().maxMemory() / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }

}
