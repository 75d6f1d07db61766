/*
 * Hands out one shared ImageOptions, created on the first getInstance call and returned by every
 * later one, whose buildOptions turns a caching flag and a corner radius into Universal Image
 * Loader display settings.
 */
package com.obnotro.lock.manage.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片显示选项
 */
public class ImageOptions {

    private static ImageOptions instance;

    private ImageOptions() {
    }

    public static ImageOptions getInstance(Context context) {
        if (instance == null) instance = new ImageOptions();
        return instance;
    }

    /**
     * @param cache        是否缓存到内存与磁盘
     * @param cornerRadius 圆角半径（像素）
     */
    public DisplayImageOptions buildOptions(boolean cache, int cornerRadius) {
        // One flag drives both memory and disk caching, so a caller cannot cache in only one of
        // them; each call builds a new options object.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }
}
