/*
 * Shows a lock's warning log as a paged list with pull-to-refresh and load-more, on the same list
 * layout as the operation records. initView reads the lock from the arguments once, builds the
 * adapter and requests the first page. requestRecords asks the log endpoint for 20 entries with
 * type=2. The parsed list goes to showRecords for page 1 and to appendRecords for later pages.
 * Both failure callbacks share requestFailed, which steps the page back and stops the indicators.
 */
package com.obnotro.lock.manage.ui.function.lock.note.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.common.util.JsonUtils;
import com.common.util.ToastUtils;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.RecodeEntity;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseFragment;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 警告日志
 */
public class WarnNoteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    private ListDataAdapter<RecodeEntity> adapter = null;

    /**
     * Set once in initView; requestRecords dereferences it, so it must be read before the first
     * request.
     */
    private LockInfo lockInfo;
    /**
     * 1-based page index: onRefresh resets it to 1, onLoadMore raises it, and requestFailed lowers
     * it again.
     */
    int pageNo = 1;


    public WarnNoteFragment() {

    }

    /**
     * Builds the row adapter and registers this fragment for load-more and refresh; the injected
     * views must already be bound, since they are used without null checks.
     */
    private void initAdapter() {
        adapter = new ListDataAdapter<RecodeEntity>(new ViewHolderCreator<RecodeEntity>() {
            @Override
            public ItemViewHolder<RecodeEntity> createViewHolder(int viewType) {

                return new ItemViewHolder<RecodeEntity>() {
                    ImageView picView;
                    TextView titleView;
                    TextView nameView;
                    TextView timeView;
                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View view = layoutInflater.inflate(R.layout.item_warn_note, null);
                        picView = ButterKnife.findById(view, R.id.im_pic);
                        titleView = ButterKnife.findById(view, R.id.tv_title);
                        nameView = ButterKnife.findById(view, R.id.tv_warn_name);
                        timeView = ButterKnife.findById(view, R.id.tv_warn_time);

                        return view;
                    }

                    @Override
                    public void showData(int position, RecodeEntity recodeEntity){

                        titleView.setText(recodeEntity.getLogTypeDesc());
                        nameView.setText(recodeEntity.getEventTypeDesc());
                        timeView.setText(recodeEntity.getEventTime());
                    }
                };
            }
        });
        mListView.setAdapter(adapter);
        mListView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.gplus_color_1),
                ContextCompat.getColor(context, R.color.gplus_color_2),
                ContextCompat.getColor(context, R.color.gplus_color_3),
                ContextCompat.getColor(context, R.color.gplus_color_4)
        );
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        requestRecords();
    }

    /**
     * Adds a later page to the end of the list. finishLoading runs first so the footer stops even
     * for an empty page. Load-more stays on only for a full page of 20, the pageSize requested, so
     * 20 entries keep it on and 5 or none turn it off.
     */
    public void appendRecords(List<RecodeEntity> records) {

        if (mListView != null) {
            mListView.finishLoading();
        }
        if (records != null && records.size() > 0) {
            if (adapter != null) {
                adapter.getDataList().addAll(records);
                adapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                // a full page means more records may follow
                if (records.size() >= 20) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
        } else {
            mListView.setCanLoadMore(false);
        }
    }

    /**
     * Puts page 1 in place of the current rows, clearing before adding so a refresh never
     * duplicates them, and re-enables load-more in case a short page disabled it. Null or empty
     * input shows the empty layout and hides the list.
     */
    public void showRecords(List<RecodeEntity> records) {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mListView.setCanLoadMore(true);
        }

        if (records != null && records.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(records);
                adapter.notifyDataSetChanged();
            }
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Read once here, unlike the operation list, which re-reads its arguments on each request.
        lockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        initAdapter();

        lazyLoadIfReady();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so the response replaces the list through showRecords.
        pageNo = 1;
        requestRecords();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    public void lazyLoadIfReady() {


        requestRecords();


    }

    /**
     * Shared rollback for both failure callbacks: a failed later page steps pageNo back (4 becomes
     * 3) so load-more retries it, and the refresh and load-more indicators are stopped when the
     * views are still bound.
     */
    private void requestFailed() {
        if (pageNo > 1) {
            pageNo--;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mListView.finishLoading();
        }
    }

    public void requestRecords() {
        // pageSize=20 matches the full-page test in appendRecords; type=2 is always part of the
        // query.
        final String query = "?deviceId=" + lockInfo.getDeviceId() + "&pageNo=" + pageNo + "&pageSize=20&type=2";
        ApiRequest request = new ApiRequest(context,
                0, "https://device.lockmaker.example/dm/devices/smart-lock/log" + query,
                null,
                "json",
                null,
                new ApiRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String code, String count, String result) {
                        // Starts empty, so a JSON error still reaches showRecords or
                        // appendRecords, which then show the empty layout or turn off load-more.
                        List<RecodeEntity> records = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Type listType = new TypeToken<ArrayList<RecodeEntity>>() {
                            }.getType();
                            String listJson = jsonObject.getJSONObject("data").getJSONArray("list").toString();
                            records = JsonUtils.fromJson(listJson, listType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Routes by the current pageNo when the response arrives: page 1 replaces
                        // the rows and any later page appends.
                        if (pageNo == 1) {
                            showRecords(records);
                        } else {
                            appendRecords(records);
                        }


                    }

                    @Override
                    public void onFailure(String code, String resultDesc) {
                        ToastUtils.showShortToast(resultDesc);
                        requestFailed();
                    }

                    @Override
                    public void onException(Exception ex) {
                        LogUtils.e("erre", ex.toString());
                        ToastUtils.showShortToast("网络异常");
                        requestFailed();
                    }
                });
        request.cancel("https://device.lockmaker.example/dm/devices/smart-lock/log" + query);
        request.send();
    }
}
