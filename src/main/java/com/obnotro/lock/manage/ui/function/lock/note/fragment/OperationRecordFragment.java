/*
 * Shows a lock's operation records as a paged list with pull-to-refresh and load-more. initView
 * builds the adapter, registers this fragment as the list's and swipe layout's listener, then
 * starts the first request. Each request reads the lock and the current page and asks for 20
 * records. The parsed list goes to showRecords when pageNo is 1, which replaces the contents or
 * shows the empty layout, and to appendRecords otherwise. onRefresh and onLoadMore only change
 * pageNo before requesting, and the failure callbacks step pageNo back so the same page can be
 * requested again.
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
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.OperationRecode;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.ui.base.BaseFragment;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;
    /**
     * Re-read from the fragment arguments on every call to lazyLoadIfReady.
     */
    private LockInfo lockInfo;
    private ListDataAdapter<OperationRecode> adapter = null;

    boolean loading = false;
    /**
     * 1-based page index sent with each request; it also decides whether a response replaces the
     * list or extends it.
     */
    int pageNo = 1;
    private String tokenType;

    public OperationRecordFragment() {

    }

    /**
     * Builds the row adapter and wires this fragment in as the load-more and refresh listener; the
     * injected views are used here without null checks, so they must already be bound.
     */
    private void initAdapter() {
        adapter = new ListDataAdapter<OperationRecode>(new ViewHolderCreator<OperationRecode>() {
            @Override
            public ItemViewHolder<OperationRecode> createViewHolder(int viewType) {

                return new ItemViewHolder<OperationRecode>() {
                    TextView titleView;
                    TextView statusView;
                    TextView userTypeView;
                    TextView dateView;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View view = layoutInflater.inflate(R.layout.item_operation_recode, null);
                        titleView = ButterKnife.findById(view, R.id.tv_title);
                        statusView = ButterKnife.findById(view, R.id.tv_status_des);
                        userTypeView = ButterKnife.findById(view, R.id.tv_usertype);
                        dateView = ButterKnife.findById(view, R.id.tv_date);

                        return view;
                    }

                    @Override
                    public void showData(int position, OperationRecode operationRecode) {
                        // Operation types outside 0 to 4 keep the default label, so every row
                        // still gets a title.
                        String titleStr = "其他";
                        int operType = operationRecode.getOperType();
                        if (operType==0){
                            titleStr = "增加权限";
                        }else if(1==operType){
                            titleStr = "删除权限";
                        }else if (2==operType){
                            titleStr = "恢复出厂设置";
                        }else if (3==operType){
                            titleStr = "新增管理员密码";
                        }else if (4==operType){
                            titleStr = "修改密码";
                        }

                        titleView.setText(titleStr);

                        // Status values other than 0, 1 and 2 leave the status text empty.
                        String statusStr ="";
                        int operStatus = operationRecode.getOperStatus();
                        if (operStatus==0){
                            statusStr = "失败";
                        }else if(1==operStatus){
                            statusStr = "成功";
                        }else if (2==operStatus){
                            statusStr = "待获取";
                        }
                        statusView.setText(statusStr);
                        // User types 0 to 3 have their own labels; any other value keeps the
                        // default label.
                        String userTypeStr="其他";

                        int userType = operationRecode.getUserType();
                        if (userType==0){
                            userTypeStr = "长期用户";
                        }else if(1==userType){
                            userTypeStr = "管理员用户";
                        }else if (2==userType){
                             userTypeStr = "临时用户";
                        } else if (3==userType){
                            userTypeStr = "时效用户";
                        }

                        userTypeView.setText(userTypeStr);

                        dateView.setText(operationRecode.getEventTime());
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

    /**
     * Stores the flag and asks the adapter to redraw its rows.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a later page to the end of the list. The threshold of 20 is the pageSize sent in the
     * request, so a page of 20 keeps load-more enabled, while 7 records or none turn it off.
     */
    public void appendRecords(List<OperationRecode> records) {

        if (mListView != null) {
            // Runs before the emptiness check so the load-more footer stops even when nothing
            // arrived.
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
     * Puts the first page in place of whatever the list held; null or empty input shows the empty
     * layout and hides the list, leaving the old adapter data hidden but not cleared.
     */
    public void showRecords(List<OperationRecode> records) {


        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Turned back on here because a short page on an earlier load may have switched
            // load-more off.
            mListView.setCanLoadMore(true);
        }

        if (records != null && records.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                // Cleared first so a refresh does not duplicate rows that are already shown.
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


        // The adapter has to exist before the first request, because the success callback writes
        // into its data list.
        initAdapter();

        lazyLoadIfReady();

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
    public void onRefresh() {
        // Back to the first page, so the response goes to showRecords and replaces the list.
        pageNo = 1;
        lazyLoadIfReady();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Sends one request for the current pageNo. It needs a Serializable LockInfo under the key
     * "LockInfo" in the arguments; the "type" argument is read and logged but not put into the
     * query.
     */
    public void lazyLoadIfReady() {


            lockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
            tokenType = getArguments().getString("type");
            // pageSize=20 is the figure appendRecords compares against; with pageNo 3 the query
            // asks for the third block of 20 records.
            final String query = "?deviceId=" + lockInfo.getDeviceId() + "&pageNo=" + pageNo + "&pageSize=20";

            LogUtils.e("this is my tokenType,do you see that?", tokenType);

            ApiRequest request = new ApiRequest(context,
                    0, "https://device.lockmaker.example/dm/devices/smart-lock/operLog" + query,
                    null,
                    com.github.obsessive.library.base.BaseLazyFragment.TAG_LOG,
                    null,
                    new ApiRequest.ResultCallback() {
                        @Override
                        public void onSuccess(String code, String count, String result) {
                            // Starts as an empty list, so a JSON error still reaches showRecords
                            // or appendRecords, which then show the empty layout or turn off
                            // load-more.
                            List<OperationRecode> records = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                Type listType = new TypeToken<ArrayList<OperationRecode>>() {
                                }.getType();
                                String listJson = jsonObject.getJSONObject("data").getJSONArray("list").toString();
                                records = JsonUtils.fromJson(listJson, listType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // pageNo is read when the response arrives, so routing follows the
                            // fragment's page at that moment.
                            if (pageNo == 1) {
                                showRecords(records);
                            } else {
                                appendRecords(records);
                            }

                        }

                        @Override
                        public void onFailure(String code, String resultDesc) {

                            // Undoes the increment from onLoadMore: if page 3 fails, pageNo
                            // returns to 2 and the next load-more asks for 3 again. Page 1 is
                            // never lowered.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            // The injected views can be null once the view injector's reset has
                            // cleared them, and a response may arrive after that.
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                mListView.finishLoading();
                            }
                            ToastUtils.showShortToast(resultDesc);
                        }

                        @Override
                        public void onException(Exception ex) {
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                mListView.finishLoading();
                            }
                            ToastUtils.showShortToast("网络异常");
                        }
                    });
            request.cancel("https://device.lockmaker.example/dm/devices/smart-lock/operLog" + query);
            request.send();



    }

    @Override
    public void onLoadMore() {
        // Moves on to the next page; because pageNo is then above 1, the result goes to
        // appendRecords.
        pageNo++;
        lazyLoadIfReady();
    }
}
