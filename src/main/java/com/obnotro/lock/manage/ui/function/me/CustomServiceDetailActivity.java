package com.obnotro.lock.manage.ui.function.me;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.QuestionInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.List;

public class CustomServiceDetailActivity extends BaseActivity {

    private ListDataAdapter<QuestionInfo> adapter = null;


    private QuestionInfo questionInfo;

    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.tv_desc)
    TextView tv_desc;

    @InjectView(R.id.recyclerView)
    LoadMoreListView recyclerView;

    @InjectView(R.id.view_bar)
    View view_bar;


    private void setupAdapter() {
        adapter = new ListDataAdapter(new ViewHolderCreator<QuestionInfo>() {
            @Override
            public ItemViewHolder<QuestionInfo> createViewHolder(int viewType) {
                return new ItemViewHolder<QuestionInfo>() {

                    TextView titleView;
                    TextView descView;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View itemView = inflater.inflate(
                                R.layout.item_custom_service_detail, null);

                        titleView = ButterKnife.findById(itemView,
                                R.id.tv_title_list);
                        descView = ButterKnife.findById(itemView,
                                R.id.tv_desc_list);

                        return itemView;
                    }

                    @Override
                    public void showData(int position, QuestionInfo data) {
                        titleView.setText(data.getTitle());
                        descView.setText(data.getDetail());

                    }
                };

            }
        });

        recyclerView.setAdapter(adapter);


    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_service_detail;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected void readExtras(Bundle bundle) {

        questionInfo = (QuestionInfo) bundle.getSerializable("QuestionInfo");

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

    @Override
    protected void initView() {


        setTitle(getString(R.string.company_name));
        tv_title.setText(questionInfo.getTitle());
        tv_desc.setText(questionInfo.getDetail());
        List<QuestionInfo> lists= questionInfo.getData();

        if (lists!=null&&lists.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            setupAdapter();
            adapter.getDataList().addAll(lists);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void onEvent(Event messageEvent) {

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
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        statusBar
                .a(toolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent).h(true).c();

        setSupportActionBar(toolbar); // 设置ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));
    }


}
