/*
 * Shows a device's unlock log fetched over HTTP in pages of 20, in a pull-to-refresh list that can
 * load more. initView reads the LockInfo argument, builds the list adapter and requests page 1.
 * requestPage fetches the page held in pageNo; the first page replaces the list through
 * replaceRecords and later pages are appended through appendRecords. On failure requestFailed
 * undoes the page step taken by load-more so the same page is asked for again.
 */
package com.obnotro.lock.manage.ui.function.lock.note.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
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
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.RecodeEntity;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseFragment;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenNoteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {


    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;

    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    private ListDataAdapter<RecodeEntity> adapter = null;
    /**
     * One-based page number; onRefresh resets it to 1 and onLoadMore raises it before each
     * request.
     */
    int pageNo = 1;

    private LockInfo lockInfo;



    @Override
    protected void initView() {
        // The "LockInfo" argument must be present; its device id goes into every request URL.
        lockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        initListView();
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
        return R.layout.layout_list;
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


    private void initListView() {
        adapter = new ListDataAdapter<RecodeEntity>(new ViewHolderCreator<RecodeEntity>() {
            @Override
            public ItemViewHolder<RecodeEntity> createViewHolder(int viewType) {
                return new ItemViewHolder<RecodeEntity>() {

                    TextView titleText;
                    TextView passTypeText;//密码类型
                    TextView openTimeText;//开锁时间
                    TextView typeText;//开锁类型
                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_open_note, null);
                        titleText = ButterKnife.findById(view, R.id.tv_title);
                        passTypeText = ButterKnife.findById(view, R.id.tv_pass_type);
                        openTimeText = ButterKnife.findById(view, R.id.tv_open_time);
                        typeText = ButterKnife.findById(view, R.id.tv_type);
                        return view;
                    }

                    @Override
                    public void showData(int position, RecodeEntity record) {
                        // The title shows the opener's user id after a label; the type and
                        // password-type views both show the open-type description, and the time
                        // comes from the event time.
                        int  openUserId = record.getOpenUserId();
                        titleText.setText("用户ID："+openUserId);
                        String openTypeDesc = record.getOpenTypeDesc();
                        typeText.setText(openTypeDesc);
                        passTypeText.setText(openTypeDesc);
                        openTimeText.setText(record.getEventTime());
                    }
                };
            }
        });
        mListView.setAdapter(adapter);

        mListView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.gplus_color_1),
                ContextCompat.getColor(context, R.color.gplus_color_2),
                ContextCompat.getColor(context, R.color.gplus_color_3),
                ContextCompat.getColor(context, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }




    @Override
    public void onLoadMore() {
        pageNo += 1;
        requestPage();
    }

    /**
     * Used for pages after the first. A page of 20 records, matching pageSize, keeps load-more on;
     * fewer, e.g. 13, turns it off, as does an empty or null list, which adds nothing.
     */
    public void appendRecords(List<RecodeEntity> records){
        if (mListView != null)
            mListView.finishLoading();
        if(records!=null && records.size()>0){
            if(adapter != null){
                adapter.getDataList().addAll(records);
                adapter.notifyDataSetChanged();
            }

            if(mListView != null){
                if(records.size() >= 20){
                    mListView.setCanLoadMore(true);
                }else{
                    mListView.setCanLoadMore(false);
                }
            }
        }else{  //没有更多数据
            mListView.setCanLoadMore(false);
        }
    }

    /**
     * Used for page 1. It re-enables load-more, then either swaps the whole list for the new
     * records or, when none came back, hides the list and shows the empty view.
     */
    public void replaceRecords(List<RecodeEntity> records){
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(false);
            mListView.setCanLoadMore(true);
        }
        if(records!=null && records.size()>0) {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(records);
                adapter.notifyDataSetChanged();
            }
        }else{
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestPage();
    }

    public void lazyLoadIfReady() {
        requestPage();
    }

    /**
     * Steps pageNo back after a failed load-more, e.g. a failed page 3 leaves pageNo at 2 so the
     * next load-more asks for 3 again; page 1 stays 1. The spinner and load-more state are then
     * ended.
     */
    private void requestFailed() {
        if (pageNo > 1) {
            pageNo -= 1;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mListView.finishLoading();
        }
    }

    public void requestPage() {
        // The query carries the lock's device id, the current pageNo, a page size of 20 and a
        // fixed type of 1.
        String url = "https://device.vendor.example/dm/devices/smart-lock/log" + "?deviceId=" + lockInfo.getDeviceId() + "&pageNo=" + pageNo + "&pageSize=" + 20+"&type="+1;
        ApiRequest request = new ApiRequest(context, 0, url, null, "json", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                List<RecodeEntity> records = new ArrayList<>();
                // Records are read from data.list in the response; if that JSON cannot be parsed
                // the empty list stays, so page 1 shows the empty view and a later page stops
                // paging.
                try {
                    records = JsonUtils.fromJson(new JSONObject(result).getJSONObject("data").getJSONArray("list").toString(), new TypeToken<ArrayList<RecodeEntity>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // pageNo is read when the reply arrives, so the branch follows the page last
                // requested.
                if(pageNo==1){
                    replaceRecords(records);
                }else{
                    appendRecords(records);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Both failure paths show a toast and then roll back through requestFailed.
                ToastUtils.showShortToast(message);
                requestFailed();
            }

            @Override
            public void onException(Exception e) {
                LogUtils.e("erre", e.toString());
                ToastUtils.showShortToast("网络异常");
                requestFailed();
            }

        });
        request.cancel(url);
        request.send();
    }
}
