package com.common.album.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.common.R;
import com.gyf.barlibrary.ImmersionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the album screens: image options for local thumbnails, and the status bar set up in
 * initStatusBar once setContentView has found the layout's common_toolbar. The action bar's home
 * arrow closes the screen.
 */
public abstract class AbsActivity extends AppCompatActivity {
    protected DisplayImageOptions displayOptions;
    protected View toolbar;
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.common_toolbar);
        initStatusBar();
    }

    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }
}
