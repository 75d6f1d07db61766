package com.obnotro.lock.manage.ui.function.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.common.util.JsonUtils;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.pla.PLAAdapterView;
import com.google.gson.reflect.TypeToken;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.lock.adapter.SearchHistoryAdapter;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.PLALoadMoreListView;
import com.obnotro.lock.manage.widget.WrapHeightGridLayoutManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements PLAAdapterView.d_2 {
    private static final String TAG = SearchActivity.class.getSimpleName();
    @InjectView(R.id.et_search)
    EditText et_search;

    @InjectView(R.id.pla_listView)
    PLALoadMoreListView mListView;

    @InjectView(R.id.ll_listView)
    LinearLayout ll_listView;

    @InjectView(R.id.tv_cancel)
    TextView tv_cancel;

    @InjectView(R.id.btn_clear_history)
    Button btn_clear_history;

    @InjectView(R.id.rv_history)
    RecyclerView rv_history;


    private SearchHistoryAdapter historyAdapter;
    private SpUtils prefs;
    private ArrayList<String> historyList;
    private ArrayList<String> searchResults;

    private ListDataAdapter<LockInfo> resultAdapter = null;

    private void initResultAdapter() {
        resultAdapter = new ListDataAdapter<>(new ViewHolderCreator<LockInfo>(){
            @Override
            public ItemViewHolder<LockInfo> createViewHolder(int viewType) {
                return new ItemViewHolder<LockInfo>() {

                    TextView tvDeviceName;
                    ImageView ivLockPic;
                    ImageView ivLockState;
                    TextView tvLockState;
                    TextView tvLockPower;
                    TextView tvLockShare;
                    ImageView ivLockPower;
                    ImageView ivLockStar;
                    LinearLayout llLockState;
                    LinearLayout llLockPower;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View itemLayout = inflater.inflate(R.layout.item_fragment_first_pla, null);
                        tvDeviceName = ButterKnife.findById(itemLayout, R.id.tv_device_name);
                        ivLockPic = ButterKnife.findById(itemLayout, R.id.iv_lock_pic);
                        llLockState = ButterKnife.findById(itemLayout, R.id.ll_lock_state);
                        ivLockState = ButterKnife.findById(itemLayout, R.id.iv_lock_state);
                        tvLockState = ButterKnife.findById(itemLayout, R.id.tv_lock_state);
                        llLockPower = ButterKnife.findById(itemLayout, R.id.ll_lock_power);
                        ivLockPower = ButterKnife.findById(itemLayout, R.id.iv_lock_power);
                        tvLockPower = ButterKnife.findById(itemLayout, R.id.tv_lock_power);
                        ivLockStar = ButterKnife.findById(itemLayout, R.id.iv_lock_star);
                        tvLockShare = ButterKnife.findById(itemLayout, R.id.tv_lock_share);
                        return itemLayout;
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void showData(final int position, LockInfo data) {

                        String name = data.getName();
                        if(!TextUtils.isEmpty(name)){

                            tvDeviceName.setText(name);
                        }
                        else tvDeviceName.setText("");

                        llLockPower.setVisibility(View.VISIBLE);
                        llLockState.setVisibility(View.VISIBLE);

                        int isBle = data.getIsBle();
                        int netType = data.getNetType();
                        if(netType==0||1==netType||2==netType||3==netType||5==netType){//联网
                            llLockState.setVisibility(View.GONE);
                            String batteryLevel = data.getBatteryLevel();
                            if(!TextUtils.isEmpty(batteryLevel)){
                                int bl = Integer.parseInt(batteryLevel.replace("%",""));
                                if(bl>=0&&bl<10)ivLockPower.setImageResource(R.drawable.icon_battery_1);
                                else if(bl>=10&&bl<40)ivLockPower.setImageResource(R.drawable.icon_battery_2);
                                else if(bl>=40&&bl<60)ivLockPower.setImageResource(R.drawable.icon_battery_3);
                                else if(bl>=60&&bl<90)ivLockPower.setImageResource(R.drawable.icon_battery_4);
                                else ivLockPower.setImageResource(R.drawable.icon_battery_5);
                                tvLockPower.setText(bl+"%");
                            }
                            else {
                                ivLockPower.setImageResource(R.drawable.icon_battery_1);
                                tvLockPower.setText("0%");
                            }

                        }else
                        {

                            llLockState.setVisibility(View.VISIBLE);
                            ivLockState.setImageResource(R.drawable.icon_device_nonet);
                            tvLockState.setText("非联网");
                            llLockPower.setVisibility(View.GONE);

                            if(isBle==1){

                                llLockPower.setVisibility(View.VISIBLE);
                                String batteryLevel = data.getBatteryLevel();
                                if(!TextUtils.isEmpty(batteryLevel)){
                                    int bl = Integer.parseInt(batteryLevel.replace("%",""));
                                    if(bl>=0&&bl<10)ivLockPower.setImageResource(R.drawable.icon_battery_1);
                                    else if(bl>=10&&bl<40)ivLockPower.setImageResource(R.drawable.icon_battery_2);
                                    else if(bl>=40&&bl<60)ivLockPower.setImageResource(R.drawable.icon_battery_3);
                                    else if(bl>=60&&bl<90)ivLockPower.setImageResource(R.drawable.icon_battery_4);
                                    else ivLockPower.setImageResource(R.drawable.icon_battery_5);
                                    tvLockPower.setText(bl+"%");
                                }
                                else {
                                    ivLockPower.setImageResource(R.drawable.icon_battery_1);
                                    tvLockPower.setText("0%");
                                }

                            }
                        }

                        String model = data.getModel();
                        model = TextUtils.isEmpty(model) ? "" : model.toUpperCase();
                        if(model.equals("F1C"))
                        {
                            ivLockPic.setImageResource(R.drawable.icon_lock_f1c);
                        }
                        else if(model.equals("F1D"))
                        {
                            ivLockPic.setImageResource(R.drawable.icon_lock_f1d);
                        }
                        else if(model.equals("V3"))
                        {
                            ivLockPic.setImageResource(R.drawable.icon_lock_v3);
                        }
                        else if(model.equals("V5"))
                        {
                            ivLockPic.setImageResource(R.drawable.icon_lock_v5);
                        }
                        else if(model.equals("V7"))
                        {
                            ivLockPic.setImageResource(R.drawable.icon_lock_v7);
                        }
                        else if(model.equals("F1"))
                        {
                            ivLockPic.setImageResource(R.drawable.icon_lock_f1);
                        }

                        else ivLockPic.setImageResource(R.drawable.icon_lock_h1);
                    }
                };
            }
        });

        mListView.setOnItemClickListener(this);
        mListView.setAdapter(resultAdapter);
    }

    private String historyKey = "SEARCH_HISTORY_KEY";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_lock;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected TransitionMode getTransitionMode() {
        return null;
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
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {

    }


    @Override
    protected void onEvent(com.github.obsessive.library.event.Event eventb) {

    }

    @Override
    protected void initView() {


        initResultAdapter();

        prefs = SpUtils.getInstance();
        searchResults = new ArrayList<>();

        Set<String> set = new HashSet<String>();
        set = prefs.getStringSet(historyKey);

        if (set == null) {
            historyList = new ArrayList<>();
        } else {
            historyList = new ArrayList<>(set);
        }

        if (historyList.size() > 0) {
            btn_clear_history.setVisibility(View.VISIBLE);
        } else {
            btn_clear_history.setVisibility(View.GONE);
        }

        ll_listView.setVisibility(View.GONE);

        // set historyList to recyclerView
        WrapHeightGridLayoutManager layoutManager = new WrapHeightGridLayoutManager(context, 3);
        rv_history.setLayoutManager(layoutManager);
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        rv_history.setAdapter(historyAdapter);

        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String str) {

                KeyboardUtil.hideSoftInput(SearchActivity.this,et_search);
                et_search.setText(str);
                searchDevices(str);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().length() != 0) {
                        String text = et_search.getText().toString();
                        searchDevices(text);
                        for (String s : historyList) {
                            if (s.equalsIgnoreCase(text)) {
                                return false;
                            }
                        }
                        historyList.add(text);
                        Set<String> set = new HashSet<String>(historyList);
                        prefs.editor.putStringSet(historyKey, set);
                        prefs.editor.commit();
                        if (btn_clear_history.getVisibility() == View.GONE) {
                            btn_clear_history.setVisibility(View.VISIBLE);
                        }
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        //输入的内容为空
                        ToastUtils.showShortToast("请输入设备名称");
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });

        btn_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_clear_history.setVisibility(View.GONE);
                prefs.editor.putStringSet(historyKey, null);
                prefs.editor.commit();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftInput(context,et_search);
                finish();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    rv_history.setVisibility(View.VISIBLE);
                    ll_listView.setVisibility(View.GONE);

                    resultAdapter.getDataList().clear();
                    resultAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 264) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                String name = et_search.getText().toString();
                searchDevices(name);
            }
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        statusBar.a(toolbar, R.color.white, R.color.white).h(true).a(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    public void a(PLAAdapterView<?> parent, View view, int position, long id) {
        if (-1 == id) {
            return;
        }
        LockInfo ins = (LockInfo) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LockInfo", ins);
        if (1 == ins.getIsBle()) {
            navigateForResult(LockDetailActivity.class, 264, bundle);
        } else {
            navigateForResult(LockNoBleDetailActivity.class, 264, bundle);
        }
    }

    /**
     * 查询
     */
    public void searchDevices(String name) {
        String url = null;
        try {
            url = "https://device.example/dm/devices/lock?userId=" + LockApplication.getInstance().getUserInfo().getUserId() + "&pageNo=1&pageSize=1000&roleId=" + LockApplication.getInstance().getUserInfo().getRoleId() + "&name=" + URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = "https://device.example/dm/devices/lock?userId=" + LockApplication.getInstance().getUserInfo().getUserId() + "&pageNo=1&pageSize=1000&roleId=" + LockApplication.getInstance().getUserInfo().getRoleId() + "&name=" + URLEncoder.encode(name);
        }

        ApiRequest request = new ApiRequest(this, 0, url, null, TAG_LOG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String technology, String msg, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");
                    List<LockInfo> resultList = (List<LockInfo>) JsonUtils.fromJson2(jsonArray.toString(), new TypeToken<ArrayList<LockInfo>>() {
                    }.getType());
                    if (resultList != null && resultList.size() > 0) {
                        rv_history.setVisibility(View.GONE);
                        ll_listView.setVisibility(View.VISIBLE);
                    } else {
                        ll_listView.setVisibility(View.GONE);
                        rv_history.setVisibility(View.VISIBLE);
                        ToastUtils.showShortToast("未搜索到该设备，请重新搜索");
                    }

                    resultAdapter.getDataList().clear();
                    resultAdapter.getDataList().addAll(resultList);
                    resultAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String technology, String msg) {
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showShortToast("网络异常");
            }
        });
        request.cancel(url);
        request.send();
    }
}
