/*
 * Takes a picture path, cuts the largest centred square from it and scales that to a fixed-size
 * avatar preview. Cancel just finishes with no result. OK calls save, which writes the prepared
 * bitmap to a new file and returns its absolute path. The square is built once in onCreate and
 * reused by save.
 */
package com.obnotro.lock.manage.ui.function.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.common.util.ToastUtils;
import com.obnotro.lock.manage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picked picture ("picUrl", as the album returns it) to its centre square for the avatar.
 * OK writes the square as a JPEG to the cache folder and returns its path under CLIP_PATH.
 */
public class ClipActivity extends AppCompatActivity {
    public static final String CLIP_PATH = "clipPath";
    /** Side of the saved avatar in pixels. */
    private static final int SIZE = 300;

    private Bitmap square;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        // decodeFile yields null for a missing or unreadable file, which ends the screen straight
        // away.
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("picUrl"));
        if (source == null) {
            ToastUtils.showShortToast("图片读取失败");
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        // Centre crop: for a 1200×900 picture the side is 900 and the offsets are 150 and 0,
        // giving a 900×900 square.
        square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // The square is then scaled to SIZE with filtering, so the 900 square becomes 300×300.
        square = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(square);
        findViewById(R.id.clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The timestamp gives each save a distinct file name in the app cache.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. try-with-resources closes the stream even when writing fails.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.showShortToast("图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CLIP_PATH, file.getAbsolutePath()));
        finish();
    }
}
