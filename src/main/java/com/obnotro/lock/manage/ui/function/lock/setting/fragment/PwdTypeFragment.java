package com.obnotro.lock.manage.ui.function.lock.setting.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.github.obsessive.library.b.a_2;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseFragment;
import com.obnotro.lock.manage.widget.LoadMoreListView;

/**
 * 密码管理中一种类型（"type"，空 = 全部）的门锁凭证列表；参数 "LockInfo"、"type"。
 * 服务器没有凭证列表接口，列表只显示空状态，下拉刷新即结束。
 */
public class PwdTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    private LockInfo lockInfo;
    private String type;

    public PwdTypeFragment() {
    }

    @Override
    protected void h() {
        lockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        type = getArguments().getString("type");
        mListView.setCanLoadMore(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        rl_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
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
    protected boolean i() {
        return false;
    }

    @Override
    protected void a(a_2 event) {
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
}
