/*
 * Grid adapter over path strings: "camera" shows the camera icon, empty strings leave an invisible
 * cell, and any other path is loaded from a local file with Universal Image Loader. Tapping an
 * image either calls ItemCallback (camera, or a single pick when maxCount is 1) or adds the path
 * to selectedList up to maxCount. Tapping the mask removes it again. Every change goes to
 * OnSelectChangeListener with the shared list. checkedMap keeps checkbox states by position across
 * view recycling, and the checkbox listener drives mask visibility and the scale animation.
 */
package com.common.album.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.R;
import com.common.album.widget.MyImageView;
import com.common.util.ToastUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册图片网格适配器
 */
public class AlbumAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Held by reference, never copied, so the owner's edits show after notifyDataSetChanged.
     */
    private List<String> dataList;
    /** 所有选中项 key:图片的位置 value:当前是否选中 */
    private HashMap<Integer, Boolean> checkedMap;
    /**
     * This same instance is passed to the listener and returned by getSelectedList, so holders see
     * every later change.
     */
    private ArrayList<String> selectedList;

    private Context context;
    protected LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private int maxCount;
    private ItemCallback callback;
    private OnSelectChangeListener selectListener;

    /**
     * Overwritten with each cell's measured size in the measure callback.
     */
    private Point cellSize = new Point(0, 0);
    public AlbumAdapter(Context context, List<String> data, DisplayImageOptions options,
                        int maxCount, ItemCallback callback) {
        super();
        dataList = data;
        checkedMap = new HashMap<Integer, Boolean>();
        selectedList = new ArrayList<String>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = options;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views reuse the ViewHolder stored in the tag, so every field is rebound below.
        final String path = dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_pic_item, null);
            holder = new ViewHolder();
            holder.image = (MyImageView) convertView
                    .findViewById(R.id.child_image);
            holder.selectedMask = (ImageView) convertView.findViewById(R.id.child_image_selected_mask);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.child_checkbox);

            final ViewHolder measuredHolder = holder;
            // Registered once per inflated view; each measure sets the image and mask to width ×
            // width, e.g. 240 wide gives 240×240.
            holder.image.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onSizeMeasured(int width, int height) {
                    // 以宽度为边长显示为正方形
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
                    measuredHolder.image.setLayoutParams(params);
                    measuredHolder.selectedMask.setLayoutParams(params);
                    cellSize.set(width, height);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setTag(path);
        // The recycled view's listener belongs to its old position: drop it before restoring state.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Disabled so the user cannot toggle it directly.
        holder.checkBox.setEnabled(false); // 勾选状态由图片点击控制
        // When nothing is selected, a recycled checkbox is reset before this position's state is
        // applied.
        if (1 > selectedList.size()){
            holder.checkBox.setChecked(false);
        }
        boolean checked = false;
        if (!TextUtils.isEmpty(path)) {
            if (path.equals("camera")) {
                // A load still running for the recycled view's old photo would paint over the icon.
                imageLoader.cancelDisplayTask(holder.image);
                holder.image
                        .setImageResource(R.drawable.album_icon_img_camera);
            } else {
                // A position missing from checkedMap counts as unchecked.
                if (checkedMap.containsKey(position)) {
                    checked = checkedMap.get(position);
                }
                // The path is wrapped in the file scheme so the loader reads it from local
                // storage.
                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path),
                        holder.image, this.displayOptions);
            }
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the padding cell's space, so the grid stays
            // aligned.
            holder.image.setVisibility(View.INVISIBLE);
        }
        holder.checkBox.setChecked(checked);
        holder.selectedMask.setVisibility(checked ? View.VISIBLE : View.GONE);
        final ViewHolder viewHolder = holder;
        // 监听 - start
        // 1,点击图片(ImageView)
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (path.equals("camera")) { // 相机
                    callback.onCameraClick();
                } else if (1 == maxCount){
                    callback.onPhotoClick(path);
                } else {
                    // The limit is checked before adding: with maxCount 9 and 9 selected, the
                    // tenth tap only shows the overbrim toast.
                    if (selectedList.size() >= maxCount) {
                        ToastUtils.showShortToast(String.format(context.getString(R.string.photos_entry_overbrim), maxCount));
                        return;
                    }
                    viewHolder.selectedMask.setVisibility(View.VISIBLE);
                    // setChecked fires the checkbox listener, which records the state in
                    // checkedMap.
                    viewHolder.checkBox.setChecked(true);
                    selectedList.add(path);
                    // Requires a listener to be set before the first tap; SelectAlbumActivity sets
                    // it in initViews.
                    selectListener.onSelectChanged(position, path, true, selectedList);
                }
            }
        });
        // 2,点击选中状态(ImageView)
        holder.selectedMask.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.selectedMask.setVisibility(View.GONE);
                viewHolder.checkBox.setChecked(false);
                // Removes the first occurrence of this path.
                selectedList.remove(path);
                selectListener.onSelectChanged(position, path, false, selectedList);
            }
        });
        // 3,选中状态变化时更新蒙层
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The animation plays only when the previously recorded state was not checked.
                if (!checkedMap.containsKey(position) || !checkedMap.get(position)) {
                    playScaleAnimation(viewHolder.checkBox);
                }
                // Recorded by position, so getView can restore it when the view is recycled.
                checkedMap.put(position, isChecked);
                if (isChecked) {
                    viewHolder.selectedMask.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedMask.setVisibility(View.GONE);
                }
            }
        });
        // 监听 - finish

        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.child_image) { // 图片
        } else if (id == R.id.child_image_selected_mask) { // 背景蒙层
        }
    }

    /** 得到当前选中的图片路径 */
    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    /** 更新Adapter数据 */
    public void updateData(List<String> data) {
        // A null list keeps the current data but still refreshes the grid.
        if (data != null) {
            this.dataList = data;
        }
        // Positions shift or change meaning with new data, so the recorded states no longer apply.
        checkedMap.clear();
        notifyDataSetChanged();
    }

    /** 设置可以选择相片的最大数量 */
    public void setMaxCount(int count) {
        maxCount = count;
    }

    public static class ViewHolder {
        public MyImageView image;
        public ImageView selectedMask;
        public CheckBox checkBox;
    }

    public void setSelectionListener(OnSelectChangeListener listener){
        selectListener = listener;
    }

    /** 当选中项发生变化 */
    public interface OnSelectChangeListener{
        /** 当有选中项发生变化时，调用此方法。可通过selectedList得到当前所有处于选中状态的量 */
        void onSelectChanged(int position, String item, boolean isChecked, ArrayList<String> selectedList);
    }

    public interface ItemCallback {
        void onCameraClick();

        void onPhotoClick(String path);
    }

    /** 对指定控件播放放大缩小动画 */
    private void playScaleAnimation(View target){
        // Scale keyframes grow from half size up to 1.3 and settle back to 1.0, all within the 150
        // ms duration.
        float[] values = new float[14];
        values[0] = 0.5f;
        values[1] = 0.6f;
        values[2] = 0.7f;
        values[3] = 0.8f;
        values[4] = 0.9f;
        values[5] = 1.0f;
        values[6] = 1.1f;
        values[7] = 1.2f;
        values[8] = 1.3f;
        values[9] = 1.25f;
        values[10] = 1.2f;
        values[11] = 1.15f;
        values[12] = 1.1f;
        values[13] = 1.0f;
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(target, "scaleX", values);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(target, "scaleY", values);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(xAnim, yAnim);
        animSet.setDuration(150);
        animSet.start();
    }

    /** 获取CheckBox处于选中状态的position */
    public List<Integer> getCheckedPositions() {
        List<Integer> checkedPositions = new ArrayList<Integer>();
        for (Map.Entry<Integer, Boolean> item: checkedMap.entrySet()) {
            if(item.getValue()){
                checkedPositions.add(item.getKey());
            }
        }
        return checkedPositions;
    }
}
