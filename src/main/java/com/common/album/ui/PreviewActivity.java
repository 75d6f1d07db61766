/*
 * Opens the photo paths from the "dataList" extra in a ViewPager through PreviewPagerAdapter. It
 * uses the image options AbsActivity builds in onCreate, so super.onCreate must run before the
 * adapter is made.
 */
package com.common.album.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.common.R;
import com.common.album.adapter.PreviewPagerAdapter;

import java.util.ArrayList;

/** Shows the photos of the "dataList" extra page by page, zoomable. */
public class PreviewActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AbsActivity's setContentView also finds the toolbar and sets up the status bar.
        setContentView(R.layout.album_preview_layout);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("dataList");
        ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new PreviewPagerAdapter(paths, displayOptions, this));
    }
}
