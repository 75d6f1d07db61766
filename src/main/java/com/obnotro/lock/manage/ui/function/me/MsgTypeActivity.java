package com.obnotro.lock.manage.ui.function.me;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.common.util.DateFormats;
import com.common.util.JsonUtils;
import com.common.util.RelativeTimeUtils;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.MsgTypeEntity;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgTypeActivity extends BaseActivity  implements  SwipeRefreshLayout.OnRefreshListener,  LoadMoreListView.OnLoadMoreListener {

    private static final String TAG11 = MsgTypeActivity.class.getSimpleName();
    private String deviceSn;
    private ListDataAdapter<MsgTypeEntity> adapter = null;


    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;

    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    @InjectView(R.id.view_bar)
    View view_bar;
    int pageNum = 1;


    private void setupAdapter() {
        adapter = new ListDataAdapter<MsgTypeEntity>(new ViewHolderCreator<MsgTypeEntity>() {
            @Override
            public ItemViewHolder<MsgTypeEntity> createViewHolder(int viewType) {
                return new ItemViewHolder<MsgTypeEntity>() {
                    TextView typeNameView;
                    TextView dateView;
                    TextView newView;
                    ImageView picView;



                    @Override
                    public View createView(LayoutInflater inflater) {
                        View itemView = inflater.inflate(
                                R.layout.item_msg_type_list, null);
                        typeNameView = ButterKnife.findById(itemView,
                                R.id.tv_msg_type_name);
                        dateView = ButterKnife.findById(itemView,
                                R.id.tv_msg_date);

                        newView = ButterKnife.findById(itemView,
                                R.id.tv_msg_new);

                        picView = ButterKnife.findById(itemView,
                                R.id.im_pic);


                        return itemView;
                    }

                    @Override
                    public void showData(int position, MsgTypeEntity data) {

                        dateView.setText(data.getCreateTime());
                        newView.setText(data.getMessageContent());
                        int type=data.getType();
                        if (0==type){
                            typeNameView.setText("设备消息");
                            picView.setImageResource(R.drawable.icon_msg_device);
                        }else if (1==type){
                            typeNameView.setText("系统消息");
                            picView.setImageResource(R.drawable.icon_msg_system);
                        }else if (2==type){
                            typeNameView.setText("活动消息");
                            picView.setImageResource(R.drawable.icon_msg_activity);
                        }else if (3==type){
                            typeNameView.setText("分享消息");
                            picView.setImageResource(R.drawable.icon_msg_shar);
                        }

                        Date date = null;
                        String time = null;
                        String createTime= data.getCreateTime();
                        date = DateFormats.parseOrDefault(
                                DateFormats.dateMinuteFormat, createTime, null);
                        // keep the raw time text when it cannot be parsed
                        if (date != null) {
                            time = RelativeTimeUtils.formatRelativeTime(date.getTime());
                            dateView.setText(time);
                        }
                    }
                };

            }
        });

        // setting the adapter
        mListView.setOnLoadMoreListener(this);
        mListView.setAdapter(adapter);

        // Improve the color of the progress indicator for swipe refreshing.
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.gplus_color_1),
                ContextCompat.getColor(context, R.color.gplus_color_2),
                ContextCompat.getColor(context, R.color.gplus_color_3),
                ContextCompat.getColor(context, R.color.gplus_color_4));

        // the swipe refreshing event listener.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }



    private void requestMessages() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page",pageNum);
        params.put("limit",20);
        new ApiRequest(this, Request.Method.POST, "https://device.lockservice.example/queryMessageList", params,
                TAG11, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String message, String result) {
                if (isFinishing()) {
                    return;
                }
                List<MsgTypeEntity> lists=new ArrayList<>();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String str=jsonObject.getJSONArray("data").toString();
                    lists = JsonUtils.fromJson2(str, new TypeToken<ArrayList<MsgTypeEntity>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pageNum==1){
                    showMessages(lists);

                }else {
                    appendMessages(lists);
                }


            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showShortToast(message);
                stopLoading();
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
                stopLoading();
            }
        }).send();
    }

    /** A failed request ends the refresh or the page load, so the next one can start again. */
    private void stopLoading() {
        if (isFinishing()) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (pageNum > 1) {
            pageNum--;
            mListView.finishLoading();
        }
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_type;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected void readExtras(Bundle bundle) {

        deviceSn = bundle.getString("deviceSn");
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    public void appendMessages(List<MsgTypeEntity> datas) {
        if (mListView != null)
            mListView.finishLoading();
        if (datas != null && datas.size() > 0) {
            if (adapter != null) {
                adapter.getDataList()
                        .addAll(datas);
                adapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                if (datas.size() >= 20) {
                    mListView.setCanLoadMore(true);

                } else {
                    mListView.setCanLoadMore(false);
                }
            }
        } else {

            mListView.setCanLoadMore(false);
        }
    }

    public void showMessages(List<MsgTypeEntity> datas) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (datas != null && datas.size() > 0) {
            //加载正常 隐藏空布局
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(datas);
                adapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                if (datas.size() >= 20) {
                    mListView.setCanLoadMore(true);

                } else {
                    mListView.setCanLoadMore(false);
                }
            }
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

        }

    }

    @Override
    protected void initView() {

        setTitle("我的消息");

        setupAdapter();
        requestMessages();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onEvent(Event messageEvent) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    public void onRefresh() {
        pageNum=1;

        requestMessages();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        statusBar.a(toolbar, R.color.white, R.color.white)
                .k(R.color.white).h(true)
                .c();

        setSupportActionBar(toolbar); // 设置ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }


    @Override
    public void onLoadMore() {
        pageNum++;
        requestMessages();
    }


}
