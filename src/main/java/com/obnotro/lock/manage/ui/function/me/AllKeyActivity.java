package com.obnotro.lock.manage.ui.function.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.JsonUtils;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.lock.ShareOpenLockActivity;
import com.obnotro.lock.manage.ui.function.me.bean.KeyCount;
import com.obnotro.lock.manage.ui.function.me.bean.KeyItem;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钥匙: the keys shared to the current user; a tap uses the key in ShareOpenLockActivity.
 */
public class AllKeyActivity extends BaseActivity {

    private static final int REQUEST_USE_KEY = 265;

    View view_bar;
    TextView tv_key_count;
    ListView lv_keys;

    private final List<KeyItem> keys = new ArrayList<>();
    private ArrayAdapter<KeyItem> keyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_key;
    }

    @Override
    protected void readExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        titleView.setText("我的钥匙");
        tv_key_count = (TextView) findViewById(R.id.tv_key_count);
        lv_keys = (ListView) findViewById(R.id.lv_keys);
        keyAdapter = new ArrayAdapter<KeyItem>(this, R.layout.item_all_key, R.id.tv_device_name, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                KeyItem key = getItem(position);
                ((TextView) row.findViewById(R.id.tv_device_name)).setText(key.getDeviceName());
                TextView type = row.findViewById(R.id.tv_key_type);
                if (2 == key.getValidityPeriodType()) {
                    type.setText(String.format("时效钥匙 %s至%s", key.getEffectiveStartDate(), key.getEffectiveEndDate()));
                } else {
                    type.setText("一次性钥匙");
                }
                return row;
            }
        };
        lv_keys.setAdapter(keyAdapter);
        lv_keys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("KeyItem", keys.get(position));
                bundle.putInt("isJump", 1);
                navigateForResult(ShareOpenLockActivity.class, REQUEST_USE_KEY, bundle);
            }
        });
        loadKeys();
    }

    /** Asks the server for the keys this user received. */
    private void loadKeys() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", LockApplication.getInstance().getUserInfo().getUserId());
        new ApiRequest(context, 1, "https://device.lock.example/queryMyKeys", params, "json", null,
                new ApiRequest.ResultCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String response) {
                        KeyCount count = JsonUtils.fromJson3(response, KeyCount.class);
                        keys.clear();
                        if (count != null && count.getData() != null) {
                            keys.addAll(count.getData());
                        }
                        keyAdapter.notifyDataSetChanged();
                        tv_key_count.setText(count == null ? "" : count.getEffectiveCount() + "/" + count.getCount());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        ToastUtils.showShortToast(message);
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtils.showShortToast("网络异常");
                    }
                }).send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USE_KEY && resultCode == RESULT_OK) {
            loadKeys();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        view_bar = findViewById(R.id.view_bar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        view_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        statusBar.a(toolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void onEvent(Event event) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisconnected() {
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
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }
}
