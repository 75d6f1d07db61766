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
import com.github.obsessive.library.adapter.b_2;
import com.github.obsessive.library.adapter.d_2;
import com.github.obsessive.library.adapter.e_2;
import com.github.obsessive.library.b.a_2;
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

    private b_2<NoteInfo> adapter = null;
    private int totalPages = 0;
    byte currentPage = 0;

    private LockInfo lockInfo;
    private LoadingCircleDialog progressDialog;

    @Override
    protected void h() {
        lockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        rl_empty.setVisibility(View.VISIBLE);
        initAdapter();
        lazyLoadIfReady();
    }

    @Override
    protected boolean i() {
        return false;
    }

    @Override
    protected void a(a_2 titleBar) {

    }

    @Override
    protected int c() {
        return R.layout.fragment_ble_open_note;
    }

    @Override
    protected View e() {
        return null;
    }

    @Override
    protected void j() {

    }

    @Override
    protected void k() {

    }

    @Override
    protected void l() {

    }


    private void lazyLoadIfReady() {
        mSwipeRefreshLayout.setRefreshing(false);
        progressDialog = new LoadingCircleDialog(d);
        progressDialog.setLoadingMessage("连接设备中...");
        progressDialog.setCanceledOnTouchOutside(false);
        loadRecords();
    }

    private void initAdapter() {
        adapter = new b_2<NoteInfo>(new e_2<NoteInfo>() {
            @Override
            public d_2<NoteInfo> a(int i) {
                return new d_2<NoteInfo>() {

                    ImageView picture;
                    TextView titleText;
                    TextView passTypeText;
                    TextView openTimeText;
                    TextView typeText;

                    @Override
                    public View a(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_open_note, null);
                        picture = ButterKnife.findById(view, R.id.im_pic);
                        titleText = ButterKnife.findById(view, R.id.tv_title);
                        passTypeText = ButterKnife.findById(view, R.id.tv_pass_type);
                        openTimeText = ButterKnife.findById(view, R.id.tv_open_time);
                        typeText = ButterKnife.findById(view, R.id.tv_type);
                        return view;
                    }

                    @Override
                    public void a(int i, NoteInfo noteInfo) {
                        titleText.setText(lockInfo.getName());
                        Integer unlockingMode = noteInfo.getUnlockingMode();
                        if (unlockingMode == null) {
                            unlockingMode = 100;
                        }
                        String detailDate = noteInfo.getCreateTime();
                        if (!TextUtils.isEmpty(detailDate)) {
                            openTimeText.setText(detailDate);
                        } else {
                            openTimeText.setText("--");
                        }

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
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(d, R.color.gplus_color_1),
                ContextCompat.getColor(d, R.color.gplus_color_2),
                ContextCompat.getColor(d, R.color.gplus_color_3),
                ContextCompat.getColor(d, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadRecords() {
        Map<String, Object> ble = new HashMap<>();
        ble.put("currentPage", currentPage);
        LockOpener.openLockWithCachedKey(d, lockInfo.getSerialNumber(), 8, true, progressDialog, ble,new LockOpener.LockCallback() {

            @Override
            public void onResult(int i, String data) {
                mSwipeRefreshLayout.setRefreshing(false);
                LogUtils.d("-------开锁记录--------", data);
                List<NoteInfo> noteBeen = adapter.a();
                List<NoteInfo> notes = new ArrayList<>();
                if (!TextUtils.isEmpty(data)) {
                    data = data.substring(4, data.length());
                    String value;
                    if (data.length() >= 32) {
                        for (int k = 0; k < data.length() / 32; k++) {
                            int start = k * 32;
                            int end = (k + 1) * 32;
                            if ((data.length() - end) < 0) {
                                end = data.length();
                            }
                            value = data.substring(start, end);//每次取32位
                            if(value.equals("ffffffffffffffffffffffffffffffff")) {
                                break;
                            } else if (value.equals("00000000000000000000000000000000")) {
                                break;
                            } else {
                                notes.add(new NoteInfo(value));
                            }
                            if (k == 7) {
                                break;
                            }
                        }
                    }
                }

                if (mListView != null)
                    mListView.finishLoading();
                if (mListView != null && notes.size() >= 8)
                    mListView.setCanLoadMore(true);
                if (currentPage == 31 || notes.size() < 8)
                    mListView.setCanLoadMore(false);
                noteBeen.addAll(notes);
                if (noteBeen.size() <= 0) {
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
            public void onError(int i, String s) {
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
        adapter.a().clear();
        currentPage = 0;
        lazyLoadIfReady();
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        lazyLoadIfReady();
    }
}
