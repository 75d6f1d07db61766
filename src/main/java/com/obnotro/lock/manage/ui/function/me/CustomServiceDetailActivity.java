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
import com.github.obsessive.library.adapter.d_2;
import com.github.obsessive.library.adapter.b_2;
import com.github.obsessive.library.adapter.e_2;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.b.a_2;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.QuestionInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.List;

public class CustomServiceDetailActivity extends BaseActivity {

    private b_2<QuestionInfo> adapter = null;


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
        adapter = new b_2(new e_2<QuestionInfo>() {
            @Override
            public d_2<QuestionInfo> a(int viewType) {
                return new d_2<QuestionInfo>() {

                    TextView titleView;
                    TextView descView;

                    @Override
                    public View a(LayoutInflater inflater) {
                        View itemView = inflater.inflate(
                                R.layout.item_custom_service_detail, null);

                        titleView = ButterKnife.findById(itemView,
                                R.id.tv_title_list);
                        descView = ButterKnife.findById(itemView,
                                R.id.tv_desc_list);

                        return itemView;
                    }

                    @Override
                    public void a(int position, QuestionInfo data) {
                        titleView.setText(data.getTitle());
                        descView.setText(data.getDetail());

                    }
                };

            }
        });

        recyclerView.setAdapter(adapter);


    }


    @Override
    protected View m() {
        return null;
    }

    @Override
    protected int l() {
        return R.layout.activity_custom_service_detail;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode n() {
        return null;
    }

    @Override
    protected void a(Bundle bundle) {

        questionInfo = (QuestionInfo) bundle.getSerializable("QuestionInfo");

    }

    @Override
    protected boolean p() {
        return false;
    }

    @Override
    protected boolean q() {
        return false;
    }

    @Override
    protected void r() {

    }

    @Override
    protected void o() {


        setTitle(getString(R.string.company_name));
        tv_title.setText(questionInfo.getTitle());
        tv_desc.setText(questionInfo.getDetail());
        List<QuestionInfo> lists= questionInfo.getData();

        if (lists!=null&&lists.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            setupAdapter();
            adapter.a().addAll(lists);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void a(a_2 messageEvent) {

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
    protected void a(NetUtils.NetType netType) {

    }

    @Override
    protected boolean s() {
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

        toolbar.setTitleTextColor(ContextCompat.getColor(g_2, R.color.black));
    }


}
