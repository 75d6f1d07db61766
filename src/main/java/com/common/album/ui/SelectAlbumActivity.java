/*
 * Shows the device's photos in a grid for picking and returns the chosen paths to the caller as
 * the activity result. The grid list comes from MediaStoreCursorHelper via loadPhotos, from a
 * "listPath" extra, or from saved state, and AlbumAdapter draws it. The adapter's callbacks do one
 * of three things: start camera capture, return a single photo at once, or update the preview and
 * send buttons. The album chooser (request 1) and the camera (request 2) both come back through
 * onActivityResult, which rebuilds the list and resets the buttons. photoPaths is shared with the
 * adapter and edited in place after a capture.
 */
package com.common.album.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.common.R;
import com.common.album.adapter.AlbumAdapter;
import com.common.album.model.MediaStoreCursorHelper;
import com.common.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SelectAlbumActivity extends AbsActivity implements View.OnClickListener{

    private static final String TAG = SelectAlbumActivity.class.getSimpleName();

    /**
     * Starting album type; it is passed to queryPhoto and to AlbumListActivity until the user
     * picks another album.
     */
    public static final String TYPE_ALL = "1";// 默认相册类型
    /**
     * Sentinel kept at index 0 of photoPaths; AlbumAdapter compares against the literal "camera",
     * so both values must stay equal.
     */
    public static final String CAMERA_ITEM = "camera";

    /**
     * Computed once when the class loads; capture files are written here and looked up again in
     * onActivityResult.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lock/images";

    /**
     * Grid data laid out as the camera item at index 0, then photo paths, then three empty strings
     * that the adapter draws as invisible cells.
     */
    private ArrayList<String> photoPaths;
    /** 当前选中的相册分类 */
    private String albumType = TYPE_ALL;

    private GridView gridView;
    private Button selectButton;
    private String albumTitle = null;
    private LinearLayout toolBar;

    private Button previewButton, sendButton;

    private File cameraFile;
    /**
     * Saved in onSaveInstanceState, so the capture result can still be found if the activity is
     * recreated while the camera app is in front.
     */
    private String cameraFileName;

    /**
     * After the first selection change this holds the adapter's own selectedList instance, so both
     * see the same edits; it becomes null when the selection empties.
     */
    private ArrayList<String> selectedPaths;
    private AlbumAdapter adapter;
    /**
     * Read from the "maximage" extra with a default of 9; a value of 1 switches the grid to
     * single-pick mode.
     */
    private int maxImage;

    private HashMap<String, ImageView> imageViewMap = new HashMap<>();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_pic_select_layout);
        selectedPaths = new ArrayList<>();
        // On recreation the saved list is reused and MediaStore is not queried again.
        if (null != savedInstanceState) {
            cameraFileName = savedInstanceState.getString("fileName");
            photoPaths = (ArrayList<String>) savedInstanceState.getSerializable("dataList");
        }else {
            loadPhotos(albumType);
        }
        maxImage = getIntent().getIntExtra("maximage", 9);
        // Runs after loadPhotos, so a non-empty "listPath" extra replaces the queried list and is
        // used as is, without the camera item and padding loadPhotos adds.
        readIntent(getIntent());
        // Must come last, because the adapter is built from photoPaths and maxImage.
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        bundle.putString("fileName",cameraFileName);
        // The saved list includes the camera item and the padding entries.
        bundle.putSerializable("dataList",photoPaths);
    }

    /** 读取启动参数 */
    private void readIntent(Intent intent){
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            ArrayList<String> paths = bundle.getStringArrayList("listPath");
            // A missing or empty list keeps whatever loadPhotos or the saved state produced.
            if (null != paths && paths.size() > 0) {
                photoPaths = paths;
            }
            albumTitle = bundle.getString("name");
        }
    }
    private void initViews() {

        toolBar = (LinearLayout) findViewById(R.id.tool_bar);
        selectButton = (Button) findViewById(R.id.tv_select_photo);
        selectButton.setOnClickListener(this);
        if(albumTitle != null){
            setTitle(albumTitle);
        }
        else{
            setTitle("图片");
        }

        // Preview and send buttons are only for multi-select; with maxImage 1 a tap returns the
        // photo through onPhotoClick instead.
        if(maxImage > 1){
            toolBar.setVisibility(View.VISIBLE);
        }
        else{
            toolBar.setVisibility(View.GONE);
        }
        previewButton = (Button) findViewById(R.id.preview_btn);
        previewButton.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.photo_list_gv);
        // The adapter keeps this exact list reference, so later in-place edits to photoPaths need
        // updateData to redraw.
        adapter = new AlbumAdapter(this, photoPaths, displayOptions, maxImage, new AlbumAdapter.ItemCallback() {
            @Override
            public void onCameraClick() {
                String timeStamp = System.currentTimeMillis() + "";
                // The name comes from the current millisecond time, e.g. 1500000000000 gives
                // "nations1500000000000.jpg" inside IMAGE_DIR.
                cameraFileName = "nations" + timeStamp + ".jpg";
                cameraFile = new File(IMAGE_DIR, cameraFileName);
                // The camera app writes into the folder, so it must exist; it reaches the file
                // through a content Uri, since a file Uri may not leave the app.
                cameraFile.getParentFile().mkdirs();
                Uri uri = FileProvider.getUriForFile(SelectAlbumActivity.this, getPackageName() + ".fileprovider", cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Request code 2 is matched in onActivityResult to pick up the written file.
                startActivityForResult(intent, 2);
            }

            @Override
            public void onPhotoClick(String path) {
                // In single-pick mode the path is returned twice: alone as "picUrl" and inside the
                // "seletedDataList" list.
                selectedPaths.add(path);
                Bundle bundle = new Bundle();
                Intent data = new Intent();
                bundle.putString("picUrl", path);
                data.putExtras(bundle);
                data.putExtra("seletedDataList", selectedPaths);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        gridView.setAdapter(adapter);
        bindSelectListener();
    }

    /** 绑定监听：有图片被选择或取消选择时更新按钮状态 */
    private void bindSelectListener() {
        // Called again after every list reload; each call replaces the adapter's previous
        // listener.
        adapter.setSelectionListener(new AlbumAdapter.OnSelectChangeListener(){
            @Override
            public void onSelectChanged(int position, String path, boolean isChecked, ArrayList<String> selectedList) {
                if(selectedList.size() > 0){
                    previewButton.setEnabled(true);
                    sendButton.setEnabled(true);
                    // Shows the count through the photo_select_number format; with 3 selected it
                    // is formatted with 3.
                    sendButton.setText(String.format(getString(R.string.photo_select_number), selectedList.size()));
                    selectedPaths = selectedList;
                }
                else{
                    previewButton.setEnabled(false);
                    sendButton.setEnabled(false);
                    sendButton.setText(R.string.photo_select_ok);
                    selectedPaths = null;
                }
            }

        });

    }
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            this.immersionBar.statusBarColor(R.color.white).statusBarDarkFont(true);
        } else {
            this.immersionBar.statusBarColor(R.color.black);
        }
        this.immersionBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).keyboardEnable(true).statusBarDarkFont(true).init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the album chooser opened from the tv_select_photo button.
        if (1 == requestCode) {
            if (resultCode == RESULT_OK) {
                if (selectedPaths != null) {
                    selectedPaths.clear();
                }
                // Cleared before loadPhotos assigns a fresh list, which updateData then hands to
                // the adapter.
                photoPaths.clear();
                Bundle bundle = data.getExtras();
                albumType = bundle.getString("type");
                albumTitle = bundle.getString("name");
                loadPhotos(albumType);
                adapter.updateData(photoPaths);
                previewButton.setEnabled(false);
                sendButton.setEnabled(false);
                sendButton.setText(R.string.photo_select_ok);
                bindSelectListener();
                if (null != albumTitle) {
                    selectButton.setText(albumTitle);
                }
            }
            // Result code 2 from the album list also closes this picker; result code 3 only shows
            // a toast.
            if(resultCode == 2){
                finish();
            }
            if(resultCode == 3){
                ToastUtils.showShortToast("暂未开发!");
            }

        }
        // Camera capture finished; the file name comes from cameraFileName set in onCameraClick or
        // restored from saved state.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if(selectedPaths != null && selectedPaths.size() > 0){
                selectedPaths.clear();
            }
            if (cameraFileName != null && !cameraFileName.equals("")) {
                Uri uri = Uri.fromFile(new File(IMAGE_DIR, cameraFileName));
                // Asks the media scanner to index the new file so later MediaStore queries include
                // it.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(scanIntent);
                // Inserted at index 1, right after the camera item at index 0, so the new photo
                // shows first.
                photoPaths.add(1, IMAGE_DIR + "/" + cameraFileName);
                adapter.updateData(photoPaths);
                previewButton.setEnabled(false);
                sendButton.setEnabled(false);
                sendButton.setText(R.string.photo_select_ok);
                bindSelectListener();
            } else {
                ToastUtils.showShortToast("相片保存失败!");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_btn) {
            Intent intent = new Intent(this, PreviewActivity.class);
            // Preview reads the adapter's selected list directly rather than selectedPaths.
            intent.putStringArrayListExtra("dataList", adapter.getSelectedList());
            startActivity(intent);
        } else if (id == R.id.send_btn) {
            Intent data = new Intent();
            // The "seletedDataList" key is spelled as the caller must read it.
            data.putExtra("seletedDataList", selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.tv_select_photo) {
            Intent intent = new Intent(this, AlbumListActivity.class);
            intent.putExtra("type", albumType);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 查询相册图片，首位加入相机项，末尾补三个空项
     *
     * @param albumType
     *            相册类型
     */
    private void loadPhotos(String albumType) {
        photoPaths = MediaStoreCursorHelper.queryPhoto(this, albumType);
        // Index 0 must hold the camera item, because the capture insert at index 1 relies on it.
        photoPaths.add(0, CAMERA_ITEM);
        photoPaths.add("");
        photoPaths.add("");
        photoPaths.add("");
    }

    /**
     * Removes only the first entry equal to path and then stops; a list without a match is left
     * unchanged.
     */
    private void removeSelected(ArrayList<String> list, String path){
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).equals(path)){
                list.remove(i);
                return;
            }
        }
    }
}
