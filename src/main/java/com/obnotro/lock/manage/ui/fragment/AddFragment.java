/*
 * Scans for nearby Bluetooth LE locks, lists the matching ones with the strongest signal first,
 * and walks a chosen lock through a chain of Bluetooth steps before registering it with the
 * server. initView builds the list header and starts a scan. The shared searchListener then
 * updates the header, searchResults and the adapter as the scan starts, finds devices, stops or is
 * cancelled, and manualSearch tells a user-requested stop apart from other cancels. Pressing a
 * row's add button stores the device in bluetoothDevice and runs connectLock, verifyDevice,
 * exchangeData, queryBattery and bindDevice in that order. Each step starts the next only on a
 * zero result code, and all of them share one loadingDialog that every failure path dismisses.
 */
package com.obnotro.lock.manage.ui.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.util.ScreenUtil;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.common.dialog.LoadingCircleDialog;
import com.github.obsessive.library.adapter.ListDataAdapter;
import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.inuker.bluetooth.library.lock.DeviceInfo;
import com.inuker.bluetooth.library.lock.LockController;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.util.BatteryLevelTable;
import com.obnotro.lock.manage.ui.activity.MainActivity;
import com.obnotro.lock.manage.ui.base.BaseFragment;
import com.obnotro.lock.manage.ui.function.device.add.AddDeviceActivity;
import com.obnotro.lock.manage.ui.function.lock.WifiSettingActivity;
import com.obnotro.lock.manage.ui.function.test.TestConnectActivity;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.obnotro.lock.manage.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for the fragment's add button and for taps on list rows, where list
 * positions count the header as row 0.
 */
public class AddFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;

    /**
     * Backs mListView. Its data list is rebuilt from searchResults on every accepted device and is
     * cleared on refresh or on a cancel that tv_menu did not start.
     */
    private ListDataAdapter<SearchResult> adapter = null;
    /**
     * Added as the list's first row, which is why list positions are offset by one from adapter
     * indices.
     */
    private View headerView;
    ImageView stateImageView;
    ProgressBar searchProgressBar;
    TextView searchTitleView;
    TextView searchContentView;
    RelativeLayout emptyLayout;
    LinearLayout titleLayout;
    /**
     * True from a tap on tv_menu until the next onSearchCanceled or refresh, and it decides
     * whether a cancel keeps the devices found so far.
     */
    private boolean manualSearch = false;
    private int connectStep = 0;
    /**
     * Filtered scan results kept in descending rssi order; the adapter's list is refilled from it.
     */
    private List<SearchResult> searchResults;
    /**
     * Created anew by each connectLock and handed to every LockOpener call and to ApiRequest, so
     * all steps of one add share it.
     */
    private LoadingCircleDialog loadingDialog;

    /**
     * Set from the row whose add button was pressed. bindDevice reads its name and address, so it
     * must be set before the chain starts.
     */
    private BluetoothDevice bluetoothDevice;

    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;@InjectView(R.id.common_toolbar)
    Toolbar mToolbar;@InjectView(R.id.view_bar)
    View view_bar;@InjectView(R.id.btn_add)
    Button btn_add;@InjectView(R.id.tv_menu)
    TextView tv_menu;@InjectView(R.id.tv_wifi)
    TextView tv_wifi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add;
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
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the fragment's btn_add is routed here; tv_menu and tv_wifi have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                openAddDevice();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position == 0) {
            return;
        }

        // Subtracting one maps a list position past the header to an adapter index, so position 3
        // reads item 2.
        SearchResult searchResult = adapter.getDataList().get(position - 1);
        String mac = searchResult.getAddress();
        // The advertised name serves as both the serial number and the display name.
        String serialNumber = searchResult.getName();
        LockInfo lockInfo = new LockInfo();
        lockInfo.setSerialNumber(serialNumber);
        lockInfo.setBleMac(mac);
        lockInfo.setName(searchResult.getName());
       // Ends any running scan before opening the test screen, which receives the lock under the
       // key "LockInfo".
       LockController.getBleManager().stopSearch();

        Bundle bundle = new Bundle();
        bundle.putSerializable("LockInfo",lockInfo);
        navigateTo(TestConnectActivity.class, bundle);
    }

    @Override
    protected void initView() {
        //动态设置view的高度为状态栏高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.getStatusBarHeight(context));
        view_bar.setLayoutParams(layoutParams);
        searchResults = new ArrayList<>();
        // Inflated with the list as parent but not attached, so it gets list layout params and is
        // added later by initList.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_bluetooth_head, mListView, false);
        stateImageView = ButterKnife.findById(headerView, R.id.iv_state);
        searchProgressBar = ButterKnife.findById(headerView, R.id.pb_search);
        searchTitleView = ButterKnife.findById(headerView, R.id.tv_search_title);
        searchContentView = ButterKnife.findById(headerView, R.id.tv_content);
        emptyLayout = ButterKnife.findById(headerView, R.id.rl_empty);
        titleLayout = ButterKnife.findById(headerView, R.id.ll_title);
        // initList needs headerView and its child views, and startSearch's listener updates them,
        // so both calls must follow the lookups above.
        initList();

        startSearch();

        // With Bluetooth on, a pull re-enables tv_menu, empties the list and scans again. With
        // Bluetooth off, it stops the spinner at once and asks to open Bluetooth without scanning.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (LockController.getBleManager().isBluetoothOpened()) {
                    manualSearch = false;
                    tv_menu.setEnabled(true);
                    tv_menu.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                    startSearch();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    LockController.getBleManager().openBluetooth();
                }
            }
        });

        tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // manualSearch is set before stopSearch, so that if the stop is reported as a
                // cancel, onSearchCanceled keeps the results. tv_menu stays disabled until a
                // refresh.
                tv_menu.setEnabled(false);
                tv_menu.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                manualSearch = true;
                LockController.getBleManager().stopSearch();
            }
        });
        tv_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(WifiSettingActivity.class);
            }
        });
        btn_add.setOnClickListener(this);
    }

    private void initList() {
        // Each row shows a result's name, serial number and rssi, plus its own add button.
        adapter = new ListDataAdapter<>(new ViewHolderCreator<SearchResult>() {
            @Override
            public ItemViewHolder<SearchResult> createViewHolder(int itemType) {
                return new ItemViewHolder<SearchResult>() {
                    TextView nameView;
                    TextView codeView;
                    TextView rssiView;
                    TextView actionView;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_bluetooth_list, null);
                        nameView = ButterKnife.findById(view, R.id.tv_lock_name);
                        codeView = ButterKnife.findById(view, R.id.tv_lock_code);
                        rssiView = ButterKnife.findById(view, R.id.tv_rssi);
                        actionView = ButterKnife.findById(view, R.id.btn_add);
                        return view;
                    }

                    @Override
                    public void showData(int position, final SearchResult searchResult) {
                        // The listener is set on every bind so it captures this row's result, and
                        // connectLock is handed the result's name.
                        actionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bluetoothDevice = searchResult.device;
                                connectLock(searchResult.getName());
                            }
                        });
                        // Label and colour are reset on every bind, so a row shows the added state
                        // only when its own serial matches.
                        actionView.setText("添加");
                        actionView.setTextColor(ContextCompat.getColor(context, R.color.app_color));

                        nameView.setText(searchResult.getName());
                        String serialNumber = searchResult.getName();
                        if (TextUtils.isEmpty(serialNumber)) {
                            codeView.setText(String.format("%s%s", "序列号：", "未检测到序列号"));
                        } else {
                            codeView.setText(String.format("%s%s", "序列号：", serialNumber));
                            // Linear scan of the serials loaded by startSearch; for example, a
                            // cache of "A1,B2" marks a row named "B2" as already added.
                            if (savedSerialNumbers != null && savedSerialNumbers.size() > 0) {
                                for (String sn : savedSerialNumbers) {
                                    if (serialNumber.equals(sn)) {
                                        actionView.setText("已添加");
                                        actionView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                                        break;
                                    }
                                }
                            }
                        }
                        rssiView.setText(String.format("%s%s", "信号值：", searchResult.rssi));
                    }
                };
            }
        });

        mListView.setOnItemClickListener(this);
        // The header is added before setAdapter and is what makes list position 0 a non-data row.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);

        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.gplus_color_1),
                ContextCompat.getColor(context, R.color.gplus_color_2),
                ContextCompat.getColor(context, R.color.gplus_color_3),
                ContextCompat.getColor(context, R.color.gplus_color_4)
        );
    }


    /**
     * Switches the header to the no-devices message; it leaves the list and adapter data
     * untouched.
     */
    private void showEmptyState() {
        titleLayout.setVisibility(View.VISIBLE);
        searchProgressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        stateImageView.setVisibility(View.VISIBLE);
        stateImageView.setImageResource(R.drawable.icon_bluetooth_no_data);
        searchTitleView.setText(R.string.bluetooth_search_no_data_title);
        searchContentView.setText(R.string.bluetooth_search_no_data_content);
    }


    private void startSearch() {
        // Serials are reloaded first, so rows bound during this scan compare against the current
        // cache.
        loadSavedSerialNumbers();
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(5000, 10)
                .build();
        LockController.getBleManager().search(request, searchListener);
    }

    /**
     * Initialised at construction even though it is declared here, so showData can read it before
     * the first load.
     */
    private List<String> savedSerialNumbers = new ArrayList<>();

    /**
     * Rebuilds the list from the comma-separated "sn-list" preference. A null or empty value
     * leaves the list empty, and "A1,B2" gives two entries.
     */
    private void loadSavedSerialNumbers() {
        savedSerialNumbers.clear();
        String snCache = SpUtils.getInstance().getString("sn-list");
        if (!TextUtils.isEmpty(snCache)) {
            String[] arr = snCache.split(",");
            for (String sn : arr) {
                savedSerialNumbers.add(sn);
            }
        }
    }

    /**
     * Handles the scan's lifecycle, and each callback adjusts the header, list visibility, swipe
     * state and tv_menu.
     */
    private final com.inuker.bluetooth.library.search.response.SearchResponse searchListener = new com.inuker.bluetooth.library.search.response.SearchResponse() {
        @Override
        public void onSearchStarted() {
            com.inuker.bluetooth.library.utils.BluetoothLog.e("MainActivity.onSearchStarted");
            // Pull-to-refresh is disabled while the scan runs and is enabled again when the scan
            // stops or is cancelled.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setRefreshing(false);
            stateImageView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            searchProgressBar.setVisibility(View.VISIBLE);
            searchTitleView.setText(R.string.bluetooth_searching_title);
            searchContentView.setText(R.string.bluetooth_searching_content);
            // Only searchResults is cleared here; the adapter keeps its rows until the next
            // accepted device rebuilds them.
            searchResults.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // Names are upper-cased before matching, so a device named "ns-01" is kept.
            String name = device.getName().toUpperCase();
            LogUtils.d("-------device found-------", "mac:" + device.getAddress() + "  deviceName:" + name);
            if (name.contains("NZ") || name.contains("NS") || name.contains("H1 PLUS")) {
                // Removing an equal entry first keeps a device seen again from being listed twice
                // and keeps its newer reading.
                searchResults.remove(device);
                searchResults.add(device);
                Collections.sort(searchResults, new Comparator<SearchResult>() {
                    @Override
                    public int compare(SearchResult lhs, SearchResult rhs) {
                        // Sorts in descending rssi order. For entries at -40 and -70, compare(-40
                        // entry, -70 entry) returns -70 - (-40) = -30, so the stronger -40 entry
                        // sorts first.
                        return rhs.rssi - lhs.rssi;
                    }
                });
                // The adapter list is replaced as a whole, so after an accepted device it matches
                // searchResults.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(searchResults);
                adapter.notifyDataSetChanged();
            }

            // Runs for every found device, but only a non-empty result set changes visibility.
            if (searchResults != null && searchResults.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

        }


        @Override
        public void onSearchStopped() {
            com.inuker.bluetooth.library.utils.BluetoothLog.e("MainActivity.onSearchStopped");
            mSwipeRefreshLayout.setEnabled(true);
            // tv_menu stays disabled after a completed scan; only a refresh enables it again.
            tv_menu.setEnabled(false);
            tv_menu.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            if (searchResults != null && searchResults.size() > 0) {
                // With results, the header title row is hidden and only the list shows; otherwise
                // the empty state is shown.
                titleLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                showEmptyState();
            }

        }

        @Override
        public void onSearchCanceled() {
            com.inuker.bluetooth.library.utils.BluetoothLog.e("MainActivity.onSearchCanceled");
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);

            // A cancel not started from tv_menu clears the list and shows the empty state. One
            // started from tv_menu resets the flag and keeps whatever was found.
            if (!manualSearch) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
                showEmptyState();
            } else {
                manualSearch = false;

                if (searchResults != null && searchResults.size() > 0) {
                    titleLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    showEmptyState();
                }
            }
        }
    };


    public void openAddDevice() {
        // onActivityResult only forwards to the superclass, so this request's result is not
        // handled here.
        navigateForResult(AddDeviceActivity.class, 0x103);
    }

    /**
     * Resets the step counter and creates a new dialog, then starts the chain with the verify
     * step.
     */
    private void connectLock(String mac) {
        connectStep = 0;
        loadingDialog = new LoadingCircleDialog(context);
        loadingDialog.setLoadingMessage("正在连接蓝牙锁...");
        loadingDialog.setCanceledOnTouchOutside(false);
        verifyDevice(mac);
    }




    private void exchangeData(final String mac) {
        loadingDialog.setLoadingMessage("蓝牙数据交互中...");
        // Third step of the chain, operation 3; a zero code carries the device info text that
        // queryBattery and bindDevice build on.
        LockOpener.openLock(context, mac, 3, true, loadingDialog, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String response) {
                if (code != 0) return; // 1100, 1101: progress
                // Parses the response into DeviceInfo and passes it on with the same argument.
                DeviceInfo deviceInfo = new DeviceInfo(response);
                queryBattery(deviceInfo, mac);
                LogUtils.d("设备信息" + response);
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(msg);
                LogUtils.d("错误码：" + code + "  错误信息： " + msg);
            }
        });
    }


    private void verifyDevice(final String mac) {
        // First step of the chain, operation 0; only a zero result code moves on to exchangeData.
        LockOpener.openLock(context, mac, 0, true, loadingDialog, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String response) {
                if (code != 0) return; // 1100, 1101: progress
                exchangeData(mac);
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(msg);
                LogUtils.e("错误码：" + code + "  错误信息： " + msg);
            }
        });
    }

    private void queryBattery(final DeviceInfo deviceInfo, final String mac) {

        // Operation 4 passes false where the earlier steps pass true, and it uses the same dialog.
        LockOpener.openLock(context, mac, 4, false, loadingDialog, new LockOpener.LockCallback() {
            @Override
            public void onResult(int code, String response) {
                if (code != 0) return; // 1100, 1101: progress
                // the third and fourth bytes of the hex response; the first indexes the battery table
                if (response == null || response.length() < 8) {
                    // Calls this callback's own onError, so bad data dismisses the dialog and
                    // shows the message like any other failure.
                    onError(code, "电量数据异常");
                    return;
                }
                // For a response starting "01020A05", high is 0x0A = 10 and low is 5. Electric
                // then becomes LEVELS[10] followed by "%".
                String bytesHigh = response.substring(4, 6);
                String byteLow = response.substring(6, 8);
                int high;
                int low;
                try {
                    high = Integer.parseInt(bytesHigh, 16);
                    low = Integer.parseInt(byteLow, 16);
                } catch (NumberFormatException e) {
                    onError(code, "电量数据异常");
                    return;
                }
                // The range check keeps a parsed byte past the end of the table from indexing out
                // of bounds.
                if (high < 0 || high >= BatteryLevelTable.LEVELS.length) {
                    onError(code, "电量数据异常");
                    return;
                }
                deviceInfo.setElectric(BatteryLevelTable.LEVELS[high] + "%");
                bindDevice(deviceInfo);
                LogUtils.d("电量" + response);
                LogUtils.d(context, "b1 = " + high + " b2 = " + low);
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(msg);
                LogUtils.e("错误码：" + code + "  错误信息： " + msg);
            }
        });
    }


    public void bindDevice(DeviceInfo deviceInfo) {
        // Name and mac come from bluetoothDevice and the rest from the parsed DeviceInfo. Several
        // fields are sent as empty strings.
        loadingDialog.setLoadingMessage("正在绑定设备...");
        final Map<String, String> params = new HashMap<>();
        params.put("deviceSn", deviceInfo.getSn());
        // Needs a logged-in user from LockApplication, and the org id is sent as a decimal string.
        params.put("orgId", String.valueOf(LockApplication.getInstance().getUserInfo().getOrgId()));
        params.put("deviceName", bluetoothDevice.getName());
        params.put("deviceModel", deviceInfo.getLockId());
        params.put("seSn", deviceInfo.getSeSn());
        params.put("mac", bluetoothDevice.getAddress());
        params.put("electric", deviceInfo.getElectric());
        params.put("imei", "");
        params.put("imsi", "");
        params.put("hardwareVersion", deviceInfo.getHardVersion());
        params.put("hardwareSoftware", deviceInfo.getMcuVersion());
        params.put("fp_sensor", "");
        params.put("fp_sensor_name", "");
        params.put("hwInfo", deviceInfo.getHwInfo());
        // The dialog is also passed to ApiRequest, and each of the three outcomes below dismisses
        // it.
        new ApiRequest(context, Request.Method.POST, "https://device.lockvendor.example/device/addBluetoothDevice", params, "json", loadingDialog, new ApiRequest.ResultCallback() {

            @Override
            public void onSuccess(String code, String count, String result) {
                // Flags HomeFragment to reload, then selects tab 0. The cast requires this
                // fragment's context to be a MainActivity.
                HomeFragment.needRefresh = true;

                ToastUtils.showShortToast("添加成功");
                loadingDialog.dismiss();
                ((MainActivity) context).selectTab(0);
            }

            @Override
            public void onFailure(String code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onException(Exception e) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }

}
