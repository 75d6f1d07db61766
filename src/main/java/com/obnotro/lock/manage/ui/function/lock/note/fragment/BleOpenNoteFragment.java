/*
 * Shows unlock records read from a lock over Bluetooth, one page per request, in a pull-to-refresh
 * list that can load more. initView reads the LockInfo argument, builds the adapter and starts the
 * first load. Refresh and load-more both change currentPage and call lazyLoadIfReady, which
 * prepares a loading dialog and calls loadRecords. loadRecords passes the page through LockOpener,
 * splits the returned string into 32-character records, appends them to the adapter's list and
 * decides from the count whether another page can be loaded.
 */
package com.obnotro.lock.manage.ui.function.lock.note.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.LoadingCircleDialog;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.NoteInfo;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.ui.base.BaseFragment;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开锁记录
 */

public class BleOpenNoteFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;

    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    /**
     * Holds every record shown so far; pages are appended to its list, and only onRefresh clears
     * it.
     */
    private ListDataAdapter<NoteInfo> adapter = null;
    private int totalPages = 0;
    /**
     * Zero-based page index sent with each request; loadRecords stops further loading once it
     * reaches 31.
     */
    byte currentPage = 0;

    private LockInfo lockInfo;
    private LoadingCircleDialog progressDialog;

    @Override
    protected void initView() {
        // The fragment needs a "LockInfo" Serializable argument; its name titles every row and its
        // serial number picks the lock.
        lockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        // The empty view starts visible and is hidden only after a load produces at least one row.
        rl_empty.setVisibility(View.VISIBLE);
        initAdapter();
        lazyLoadIfReady();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_open_note;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }


    /**
     * Called for the first load, each refresh and each load-more; it stops the swipe spinner,
     * builds a fresh dialog with the connecting message for LockOpener, then loads the page held
     * in currentPage.
     */
    private void lazyLoadIfReady() {
        mSwipeRefreshLayout.setRefreshing(false);
        progressDialog = new LoadingCircleDialog(context);
        progressDialog.setLoadingMessage("连接设备中...");
        progressDialog.setCanceledOnTouchOutside(false);
        loadRecords();
    }

    private void initAdapter() {
        adapter = new ListDataAdapter<NoteInfo>(new ViewHolderCreator<NoteInfo>() {
            @Override
            public ItemViewHolder<NoteInfo> createViewHolder(int viewType) {
                return new ItemViewHolder<NoteInfo>() {

                    ImageView picture;
                    TextView titleText;
                    TextView passTypeText;
                    TextView openTimeText;
                    TextView typeText;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_open_note, null);
                        picture = ButterKnife.findById(view, R.id.im_pic);
                        titleText = ButterKnife.findById(view, R.id.tv_title);
                        passTypeText = ButterKnife.findById(view, R.id.tv_pass_type);
                        openTimeText = ButterKnife.findById(view, R.id.tv_open_time);
                        typeText = ButterKnife.findById(view, R.id.tv_type);
                        return view;
                    }

                    @Override
                    public void showData(int position, NoteInfo noteInfo) {
                        // Every row carries the lock's name rather than a per-record title.
                        titleText.setText(lockInfo.getName());
                        Integer unlockingMode = noteInfo.getUnlockingMode();
                        // A missing mode becomes 100, which matches none of the cases below and so
                        // shows "--".
                        if (unlockingMode == null) {
                            unlockingMode = 100;
                        }
                        String detailDate = noteInfo.getCreateTime();
                        if (!TextUtils.isEmpty(detailDate)) {
                            openTimeText.setText(detailDate);
                        } else {
                            openTimeText.setText("--");
                        }

                        // Codes 0 to 3 and 242 map to fixed labels; any other code shows "--".
                        if (unlockingMode == 0) {
                            typeText.setText("指纹开锁");
                        } else if (1 == unlockingMode) {
                            typeText.setText("密码开锁");
                        } else if (2 == unlockingMode) {
                            typeText.setText("卡片开锁");
                        } else if (3 == unlockingMode) {
                            typeText.setText("蓝牙开锁");
                        } else if (242 == unlockingMode) {
                            typeText.setText("动态密码");
                        } else {
                            typeText.setText("--");
                        }
                    }
                };
            }
        });
        mListView.setOnLoadMoreListener(this);
        mListView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.gplus_color_1),
                ContextCompat.getColor(context, R.color.gplus_color_2),
                ContextCompat.getColor(context, R.color.gplus_color_3),
                ContextCompat.getColor(context, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The request goes out with the cached key and currentPage in params; a reply arrives in
     * onResult as a string and a failure in onError.
     */
    private void loadRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", currentPage);
        LockOpener.openLockWithCachedKey(context, lockInfo.getSerialNumber(), 8, true, progressDialog, params,new LockOpener.LockCallback() {

            @Override
            public void onResult(int code, String data) {
                mSwipeRefreshLayout.setRefreshing(false);
                LogUtils.d("-------开锁记录--------", data);
                List<NoteInfo> shownNotes = adapter.getDataList();
                List<NoteInfo> notes = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    // The first four characters are dropped and the rest is read as consecutive
                    // 32-character records. E.g. a 100-character reply leaves 96 characters,
                    // giving three records at offsets 0, 32 and 64; a trailing partial record is
                    // ignored because the loop count uses integer division.
                    data = data.substring(4, data.length());
                    String record;
                    if (data.length() >= 32) {
                        for (int k = 0; k < data.length() / 32; k++) {
                            int start = k * 32;
                            int end = (k + 1) * 32;
                            if ((data.length() - end) < 0) {
                                end = data.length();
                            }
                            record = data.substring(start, end);//每次取32位
                            // A block made only of 'f' or only of '0' ends the scan, so records
                            // after it in the same reply are not read.
                            if(record.equals("ffffffffffffffffffffffffffffffff")) {
                                break;
                            } else if (record.equals("00000000000000000000000000000000")) {
                                break;
                            } else {
                                notes.add(new NoteInfo(record));
                            }
                            // At most eight records are taken from one reply, even if the string
                            // holds more.
                            if (k == 7) {
                                break;
                            }
                        }
                    }
                }

                if (mListView != null)
                    mListView.finishLoading();
                // Eight parsed records means the page was full, so another page may exist; fewer
                // means the lock has no more.
                if (mListView != null && notes.size() >= 8)
                    mListView.setCanLoadMore(true);
                // Runs after the previous check so it can override it: at page 31, or with fewer
                // than 8 records, load-more is switched off. E.g. page 31 with 8 records still
                // ends paging.
                if (currentPage == 31 || notes.size() < 8)
                    mListView.setCanLoadMore(false);
                // New records are appended after the rows already shown, and the empty view
                // follows the combined total.
                shownNotes.addAll(notes);
                if (shownNotes.size() <= 0) {
                    rl_empty.setVisibility(View.VISIBLE);
                } else {
                    rl_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(int code, String message) {
                // A failure ends the load-more state and disables further paging until a refresh;
                // the rows already shown stay.
                mListView.finishLoading();
                mListView.setCanLoadMore(false);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Clearing before the reload makes the first page replace the list instead of being
        // appended to it.
        adapter.getDataList().clear();
        currentPage = 0;
        lazyLoadIfReady();
    }

    @Override
    public void onLoadMore() {
        // currentPage is a byte, raised before the request so loadRecords sends the next page.
        currentPage++;
        lazyLoadIfReady();
    }
}
