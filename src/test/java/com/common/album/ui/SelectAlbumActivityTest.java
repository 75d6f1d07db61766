/*
 * Robolectric tests of the photo picker. start launches SelectAlbumActivity with a picking limit
 * and a path list whose first entry "camera" fills grid position 0, so position n from 1 up shows
 * the n-th photo, e.g. 2 is "/p/b.jpg". cell asks the grid's adapter for a fresh view at a
 * position, and the tests click its image to drive selection. Each test covers one flow: a single
 * pick, a capped multi-pick with preview and send, the album list round trip, recycled grid cells,
 * and a camera capture.
 */
package com.common.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.common.R;
import com.common.album.adapter.AlbumAdapter;
import com.common.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectAlbumActivityTest {

    @Before
    public void setUp() {
        // ToastUtils needs the application before the activity can show its limit toast.
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // The ImageLoader singleton may already be set up by an earlier test, so it is initialised
        // only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    private static SelectAlbumActivity start(int maxImage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAlbumActivity.class);
        intent.putExtra("maximage", maxImage);
        intent.putStringArrayListExtra("listPath", new ArrayList<>(Arrays.asList("camera", "/p/a.jpg", "/p/b.jpg", "/p/c.jpg")));
        ActivityController<SelectAlbumActivity> controller = Robolectric.buildActivity(SelectAlbumActivity.class, intent);
        // setup drives the activity through create, start and resume so its views exist.
        return controller.setup().get();
    }

    private static View cell(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.photo_list_gv);
        // Passing null as the recycled view makes the adapter inflate and bind a new cell.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void singlePickReturnsThePhotoAtOnce() {
        // A limit of 1 is expected to return the tapped photo without a send step and finish.
        SelectAlbumActivity activity = start(1);
        cell(activity, 2).findViewById(R.id.child_image).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/p/b.jpg", shadow.getResultIntent().getStringExtra("picUrl"));
        assertEquals(Arrays.asList("/p/b.jpg"), shadow.getResultIntent().getStringArrayListExtra("seletedDataList"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiPickCountsUpToTheLimitPreviewsAndSends() {
        SelectAlbumActivity activity = start(2);
        Button send = (Button) activity.findViewById(R.id.send_btn);
        // Send stays disabled until something is picked.
        assertFalse(send.isEnabled());
        cell(activity, 1).findViewById(R.id.child_image).performClick();
        cell(activity, 3).findViewById(R.id.child_image).performClick();
        // The third tap exceeds the limit of 2: the count stays at 2 and the over-limit toast
        // names the limit.
        cell(activity, 2).findViewById(R.id.child_image).performClick();
        assertEquals(activity.getString(R.string.photo_select_number, 2), send.getText().toString());
        assertEquals(activity.getString(R.string.photos_entry_overbrim, 2), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.preview_btn).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Preview gets the picked paths in tapping order, without the refused "/p/b.jpg".
        assertEquals(Arrays.asList("/p/a.jpg", "/p/c.jpg"), preview.getStringArrayListExtra("dataList"));
        // Building PreviewActivity from that intent checks it can start with what the picker sent.
        Robolectric.buildActivity(PreviewActivity.class, preview).setup();

        send.performClick();
        assertEquals(Arrays.asList("/p/a.jpg", "/p/c.jpg"), shadowOf(activity).getResultIntent().getStringArrayListExtra("seletedDataList"));
    }

    @Test
    public void albumChoiceComesBackAsTypeAndName() {
        SelectAlbumActivity activity = start(9);
        // The album button opens AlbumListActivity with type "1", and the list hands that type
        // back with the chosen name.
        activity.findViewById(R.id.tv_select_photo).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("type"));
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class, open).setup().get();
        android.widget.ListView albums = (android.widget.ListView) list.findViewById(R.id.album_list);
        // Item 0 is expected to be the all-photos entry.
        albums.performItemClick(null, 0, 0);
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("1", result.getStringExtra("type"));
        assertEquals(list.getString(R.string.album_all_photos), result.getStringExtra("name"));

        // Feeding the list's result back to the picker renames the album button.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals(list.getString(R.string.album_all_photos), ((Button) activity.findViewById(R.id.tv_select_photo)).getText().toString());
    }

    @Test
    public void recycledCellsKeepEachPhotosOwnSelection() {
        SelectAlbumActivity activity = start(9);
        GridView grid = (GridView) activity.findViewById(R.id.photo_list_gv);
        AlbumAdapter adapter = (AlbumAdapter) grid.getAdapter();
        View first = adapter.getView(1, null, grid);
        first.findViewById(R.id.child_image).performClick();
        // the selected cell's view is reused for an unselected photo, then for the selected one again
        View reused = adapter.getView(2, first, grid);
        // A mask left from the earlier binding would show here; the adapter must reset it for an
        // unselected photo.
        assertEquals(View.GONE, reused.findViewById(R.id.child_image_selected_mask).getVisibility());
        reused = adapter.getView(1, reused, grid);
        // Rebinding position 1 must bring the mask back, so selection is kept per photo, not per
        // view.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.child_image_selected_mask).getVisibility());
        // Only the tapped photo, "/p/a.jpg", stays selected after the rebinding.
        assertEquals(Arrays.asList("/p/a.jpg"), adapter.getSelectedList());
    }

    @Test
    public void cameraCaptureIsInsertedFirstAfterTheCameraCell() {
        // IMAGE_DIR was fixed when the class loaded, maybe under an earlier test's storage folder
        ShadowEnvironment.setExternalStorageDirectory(new File(SelectAlbumActivity.IMAGE_DIR).getParentFile().getParentFile().toPath());
        SelectAlbumActivity activity = start(9);
        // Position 0 is the camera cell, which starts a capture instead of selecting.
        cell(activity, 0).findViewById(R.id.child_image).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content URI whose last segment is the file name checked below.
        assertEquals("content", output.getScheme());
        String name = output.getLastPathSegment();
        // The image folder must exist before the camera writes into it.
        assertTrue(new File(SelectAlbumActivity.IMAGE_DIR).isDirectory());

        // The capture result carries no data; the picker is expected to use the file it named.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        GridView grid = (GridView) activity.findViewById(R.id.photo_list_gv);
        // The new photo goes to position 1, just after the camera cell, pushing "/p/a.jpg" to
        // position 2.
        assertEquals(SelectAlbumActivity.IMAGE_DIR + "/" + name, grid.getAdapter().getItem(1));
        assertEquals("/p/a.jpg", grid.getAdapter().getItem(2));
    }
}
