/*
 * Shows one type of lock credential as a pull-to-refresh list with an empty placeholder. initView
 * reads the fragment arguments, builds the adapter with an inline row holder, wires the refresh
 * listener and fires the first requestPwds. A successful request ends in showPwds; a failed one
 * only stops the spinner. The adapter's data list holds the rows and is replaced wholesale on each
 * successful load.
 */
package com.obnotro.lock.manage.ui.function.lock.setting.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.common.util.JsonUtils;
import com.common.util.ToastUtils;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.PwdManageInfo;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseFragment;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码管理中一种类型（"type"，空 = 全部）的门锁凭证列表；参数 "LockInfo"、"type"。
 * 列表向服务器按 deviceId 与 type 查询（smart-lock/token，与 token/admin 同路径），下拉刷新重新查询。
 */
public class PwdTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    /**
     * Both are read from the arguments in initView and used by requestPwds, so a request must not
     * run before initView.
     */
    private LockInfo lockInfo;
    private String type;
    private ListDataAdapter<PwdManageInfo> adapter;

    public PwdTypeFragment() {
    }

    @Override
    protected void initView() {
        lockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        type = getArguments().getString("type");
        // Each row holder inflates item_pwd_manage and maps the credential's fields onto five text
        // views.
        adapter = new ListDataAdapter<PwdManageInfo>(new ViewHolderCreator<PwdManageInfo>() {
            @Override
            public ItemViewHolder<PwdManageInfo> createViewHolder(int viewType) {
                return new ItemViewHolder<PwdManageInfo>() {
                    TextView pwdText, typeText, timeText, loginText, createText;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_pwd_manage, null);
                        pwdText = ButterKnife.findById(view, R.id.tv_title);
                        typeText = ButterKnife.findById(view, R.id.tv_type);
                        timeText = ButterKnife.findById(view, R.id.tv_time);
                        loginText = ButterKnife.findById(view, R.id.tv_login_type);
                        createText = ButterKnife.findById(view, R.id.tv_create_time);
                        return view;
                    }

                    @Override
                    public void showData(int position, PwdManageInfo info) {
                        pwdText.setText(info.getTokenData());
                        typeText.setText(info.getUserType());
                        // Validity shows as the start, the 至 character, then the end: start A and
                        // end B give "A至B". With no start the whole range is blank, even if an end
                        // is set.
                        timeText.setText(TextUtils.isEmpty(info.getEffectiveStart()) ? ""
                                : info.getEffectiveStart() + "至" + info.getEffectiveEnd());
                        loginText.setText(info.strLoginType());
                        createText.setText(info.getCreateTime());
                    }
                };
            }
        });
        mListView.setAdapter(adapter);
        // The request carries no paging parameters, so load-more is turned off.
        mListView.setCanLoadMore(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        requestPwds();
    }

    @Override
    public void onRefresh() {
        requestPwds();
    }

    public void showPwds(List<PwdManageInfo> pwds) {
        // Stops the spinner, then swaps the whole list contents before notifying the adapter.
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.getDataList().clear();
        adapter.getDataList().addAll(pwds);
        adapter.notifyDataSetChanged();
        // An empty result shows the placeholder and hides the list: zero items give rl_empty
        // VISIBLE and the list GONE, and any item reverses that.
        rl_empty.setVisibility(pwds.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setVisibility(pwds.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void requestPwds() {
        String url = "https://device.lockvendor.example/dm/devices/smart-lock/token" + "?deviceId="
                + lockInfo.getDeviceId() + "&type=" + type;
        // Method 0 is Volley's GET. The query sits in the URL, so no body params are passed.
        ApiRequest request = new ApiRequest(context, 0, url, null, "json", null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                List<PwdManageInfo> pwds = new ArrayList<>();
                try {
                    // Only the response's data array goes to Gson. The TypeToken keeps the generic
                    // list type at runtime.
                    pwds = JsonUtils.fromJson(new JSONObject(result).getJSONArray("data").toString(),
                            new TypeToken<ArrayList<PwdManageInfo>>() {
                            }.getType());
                } catch (JSONException e) {
                    // Malformed JSON is logged and leaves pwds empty, so the empty placeholder
                    // replaces the old rows.
                    e.printStackTrace();
                }
                showPwds(pwds);
            }

            @Override
            public void onFailure(String code, String message) {
                // Failure and exception only stop the spinner and show a toast; the rows already
                // shown stay on screen.
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtils.showShortToast(message);
            }

            @Override
            public void onException(Exception e) {
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtils.showShortToast("网络异常");
            }
        });
        request.send();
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
    protected void onEvent(Event event) {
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
}
