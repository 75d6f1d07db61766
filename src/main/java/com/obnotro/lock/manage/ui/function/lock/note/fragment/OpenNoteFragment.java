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
import com.github.obsessive.library.adapter.b_2;
import com.github.obsessive.library.adapter.d_2;
import com.github.obsessive.library.adapter.e_2;
import com.github.obsessive.library.b.a_2;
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

    private b_2<RecodeEntity> adapter = null;
    int pageNo = 1;

    private LockInfo lockInfo;



    @Override
    protected void h() {
        lockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        initListView();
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
        return R.layout.layout_list;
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


    private void initListView() {
        adapter = new b_2<RecodeEntity>(new e_2<RecodeEntity>() {
            @Override
            public d_2<RecodeEntity> a(int i) {
                return new d_2<RecodeEntity>() {

                    TextView titleText;
                    TextView passTypeText;//密码类型
                    TextView openTimeText;//开锁时间
                    TextView typeText;//开锁类型
                    @Override
                    public View a(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_open_note, null);
                        titleText = ButterKnife.findById(view, R.id.tv_title);
                        passTypeText = ButterKnife.findById(view, R.id.tv_pass_type);
                        openTimeText = ButterKnife.findById(view, R.id.tv_open_time);
                        typeText = ButterKnife.findById(view, R.id.tv_type);
                        return view;
                    }

                    @Override
                    public void a(int i, RecodeEntity open) {
                        int  openUserId = open.getOpenUserId();
                        titleText.setText("用户ID："+openUserId);
                        String open_type_desc = open.getOpenTypeDesc();
                        typeText.setText(open_type_desc);
                        passTypeText.setText(open_type_desc);
                        openTimeText.setText(open.getEventTime());
                    }
                };
            }
        });
        mListView.setAdapter(adapter);

        mListView.setOnLoadMoreListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(d, R.color.gplus_color_1),
                ContextCompat.getColor(d, R.color.gplus_color_2),
                ContextCompat.getColor(d, R.color.gplus_color_3),
                ContextCompat.getColor(d, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }




    @Override
    public void onLoadMore() {
        pageNo += 1;
        requestPage();
    }

    public void appendRecords(List<RecodeEntity> records){
        if (mListView != null)
            mListView.finishLoading();
        if(records!=null && records.size()>0){
            if(adapter != null){
                adapter.a().addAll(records);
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

    public void replaceRecords(List<RecodeEntity> records){
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(false);
            mListView.setCanLoadMore(true);
        }
        if(records!=null && records.size()>0) {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.a().clear();
                adapter.a().addAll(records);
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
        String url = "https://device.vendor.example/dm/devices/smart-lock/log" + "?deviceId=" + lockInfo.getDeviceId() + "&pageNo=" + pageNo + "&pageSize=" + 20+"&type="+1;
        ApiRequest request = new ApiRequest(d, 0, url, null, "json", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String method, String code, String data) {
                List<RecodeEntity> records = new ArrayList<>();
                try {
                    records = (List<RecodeEntity>) JsonUtils.fromJson(new JSONObject(data).getJSONObject("data").getJSONArray("list").toString(), new TypeToken<ArrayList<RecodeEntity>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(pageNo==1){
                    replaceRecords(records);
                }else{
                    appendRecords(records);
                }
            }

            @Override
            public void onFailure(String method, String message) {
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
