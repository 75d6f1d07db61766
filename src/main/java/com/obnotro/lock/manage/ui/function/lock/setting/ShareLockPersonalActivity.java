/*
 * Lists the users a lock is shared with, 20 per page, and lets the user revoke a share or open a
 * screen to add one. initView binds the list and calls onRefresh; onRefresh and onLoadMore set the
 * page and call loadShareUsers, whose callback sends page 1 to showUsers, which replaces the list,
 * and later pages to appendUsers, which adds to it. The page field is shared state: onLoadMore
 * raises it before a request, and the failure paths step it back. Row delete listeners call
 * relieveShare, which removes the matching row on success.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.util.JsonUtils;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.UserInfo;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.lock.bean.ShareUserInfo;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the pull-to-refresh and the load-more listener of its own list, so both gestures
 * end in loadShareUsers.
 */
public class ShareLockPersonalActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ShareLockPersonalActivity.class.getSimpleName();
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @InjectView(R.id.view_bar)
    View view_bar;

    /**
     * Extras this screen was started with; they are forwarded unchanged to the add screen, so that
     * screen receives the same deviceSn.
     */
    Bundle bundle;

    /**
     * Serial number of the lock, read from extras and sent with both the list request and the
     * revoke request.
     */
    private String deviceSn;

    private ListDataAdapter<ShareUserInfo> adapter = null;

    /**
     * 1-based number of the last requested page; onRefresh resets it to 1 and onLoadMore raises
     * it.
     */
    int page = 1;

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_lock_personal;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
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
        tv_title.setText("共享设备");
        initListView();
        // Loads page 1 right away so the list is filled on open without a pull gesture.
        onRefresh();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onEvent(Event event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 0x106 matches the request code used when opening the add screen; only a successful add
        // reloads the list from page 1.
        if (requestCode == 0x106 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_lock_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // The stored extras are passed on so the add screen targets the same lock; its result
            // comes back in onActivityResult.
            navigateForResult(ShareLockAddPersonalActivity.class, 0x106, bundle);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(lp);
        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    private void initListView() {
        // Rows are built by ShareUserHolderCreator, which receives this activity so that row
        // delete listeners can reach relieveShare.
        adapter = new ListDataAdapter<>(new ShareUserHolderCreator(this));

        mListView.setOnLoadMoreListener(this);
        mListView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.gplus_color_1),
                ContextCompat.getColor(context, R.color.gplus_color_2),
                ContextCompat.getColor(context, R.color.gplus_color_3),
                ContextCompat.getColor(context, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the callback take the showUsers path, which replaces the list
        // instead of appending to it.
        page = 1;
        loadShareUsers(this, page);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; the failure callbacks step it back so the next load-more asks
        // for the same page again.
        page++;
        loadShareUsers(this, page);
    }

    /**
     * Adds a later page to the list. A null or empty page ends paging; a full page of 20 keeps
     * load-more on, while a page of, for example, 7 items means the last page was reached and
     * turns it off.
     */
    public void appendUsers(List<ShareUserInfo> shareUserInfos) {
        if (mListView != null) {
            // Ends the load-more spinner first so it stops even when nothing is appended.
            mListView.finishLoading();
        }

        if (shareUserInfos == null || shareUserInfos.size() <= 0) {
            mListView.setCanLoadMore(false);
            return;
        }

        if (adapter != null) {
            adapter.getDataList().addAll(shareUserInfos);
            adapter.notifyDataSetChanged();
        }

        if (mListView != null) {

            if (shareUserInfos.size() >= 20) {
                mListView.setCanLoadMore(true);
            } else {
                mListView.setCanLoadMore(false);
            }
        }
    }

    /**
     * Replaces the list with page 1, stopping the refresh indicator first. With no users it shows
     * the empty view and hides the list; otherwise it swaps the adapter data and turns load-more
     * on only when the page was full (20 items).
     */
    public void showUsers(List<ShareUserInfo> shareUserInfos) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (shareUserInfos == null || shareUserInfos.size() <= 0) {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        }
        rl_empty.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            // Clearing before addAll keeps rows from earlier pages out of a refreshed list.
            adapter.getDataList().clear();
            adapter.getDataList().addAll(shareUserInfos);
            adapter.notifyDataSetChanged();
        }

        if (mListView != null) {
            if (shareUserInfos.size() >= 20) {
                mListView.setCanLoadMore(true);
            } else {
                mListView.setCanLoadMore(false);
            }
        }
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void readExtras(Bundle extras) {
        this.bundle = extras;
        deviceSn = extras.getString("deviceSn");
    }

    /**
     * Posts deviceSn, page and limit 20 to the share-user endpoint. The page parameter shadows the
     * field, so the callback tests the page this request asked for, not the value the field holds
     * when the response arrives.
     */
    private void loadShareUsers(Context context, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn", deviceSn);
        params.put("page", page);
        params.put("limit", 20);
        ApiRequest request = new ApiRequest(context, 1, "https://device.smartlock.example/device/queryDeviceShareUser", params, TAG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                // Starts as an empty list, so a response that fails JSON parsing still reaches
                // showUsers or appendUsers as empty: page 1 then shows the empty view, and later
                // pages stop loading more.
                List<ShareUserInfo> shareUserInfos = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects the users under results.data; a missing key throws JSONException,
                    // which leaves the empty list in place.
                    JSONObject results = jsonObject.getJSONObject("results");
                    JSONArray data = results.getJSONArray("data");
                    shareUserInfos = JsonUtils.fromJson(data.toString(),
                            new TypeToken<ArrayList<ShareUserInfo>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (page == 1) {
                    showUsers(shareUserInfos);
                } else {
                    appendUsers(shareUserInfos);
                }
            }

            @Override
            public void onFailure(String statusCode, String msg) {
                // Only later pages are rolled back: onLoadMore raised the field, so lowering it
                // lets the next load-more retry the failed page, while page 1 stays 1.
                if (page > 1) {
                    ShareLockPersonalActivity.this.page--;
                }
                if (mSwipeRefreshLayout != null) {
                    // Both indicators are cleared because either a refresh or a load-more may have
                    // started this request.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mListView.finishLoading();
                }

                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onException(Exception e) {
                // Same rollback as onFailure: a thrown exception is handled like a failed page.
                if (page > 1) {
                    ShareLockPersonalActivity.this.page--;
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mListView.finishLoading();
                }

                ToastUtils.showShortToast("网络异常");
            }
        });

        request.send();
    }

    /**
     * Asks the server to revoke userId's access to this lock, sending it as beEmpowerUserId. On
     * success it drops the first matching row from the adapter's list and redraws; on failure the
     * list stays as it is.
     */
    void relieveShare(final String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn", deviceSn);
        params.put("beEmpowerUserId", userId);
        ApiRequest request = new ApiRequest(context, 1, "https://device.smartlock.example/relieveShareDevice", params, TAG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                List<ShareUserInfo> userInfos = adapter.getDataList();
                for (int i = 0; i < userInfos.size(); i++) {
                    UserInfo info = userInfos.get(i);
                    if (info.getUserId() == userId) {
                        // The loop breaks right after the removal, so the shifted indices are
                        // never read.
                        userInfos.remove(info);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String statusCode, String msg) {
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        });

        request.send();
    }
}
