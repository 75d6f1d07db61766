/*
 * Pager adapter that shows one zoomable PhotoView per path, with a spinner visible while the image
 * loads. instantiateItem inflates a page, picks the URI form for the path, adds the page to the
 * container and returns it as the page key. destroyItem removes that view, and isViewFromObject
 * compares by identity because the key is the view itself.
 */
package com.common.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.common.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览Adapter
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls;
    private Context context;
    /**
     * Overwritten on every instantiateItem, so it holds the last page created, which is not always
     * the one on screen.
     */
    private View currentView;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions displayOptions;

    public PreviewPagerAdapter(ArrayList<String> imageUrls, DisplayImageOptions options, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.displayOptions = options;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and attached to the container further down.
        currentView = LayoutInflater.from(context).inflate(R.layout.album_pic_preview_viewpager_item, null);
        PhotoView photoView = (PhotoView) currentView.findViewById(R.id.preview_photoview);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final ProgressBar progressBar = (ProgressBar) currentView.findViewById(R.id.loading);
        String path = imageUrls.get(position);
        // Each page gets its own listener that shows and hides only that page's progress bar.
        final SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);

            }
        };

        if (path.contains("http")) { // 图片地址
            imageLoader.displayImage(path, photoView, displayOptions, listener);
        } else if (!path.contains("file:///")) { // 文件路径
            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), photoView, displayOptions, listener);
        } else {
            imageLoader.displayImage(path, photoView, displayOptions, listener);
        }
        // Added at index 0; the returned view is also the key object for this page.
        container.addView(currentView, 0);
        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity is enough because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
