/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the image helper
 * that shows a picture from a URL or a drawable resource in an ImageView, with Universal Image Loader
 * (set up with its default configuration on first use).
 */
package com.github.obsessive.library.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {
    private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the picture at the URL. */
    public void displayUrl(Context context, String url, ImageView view) {
        loader(context).displayImage(url, view);
    }

    /** Shows the drawable resource. */
    public void displayResource(Context context, int resId, ImageView view) {
        loader(context).displayImage("drawable://" + resId, view);
    }

    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
