/*
 * Runs the app's main screen: a bottom navigation bar switches among three fragments (home, an add
 * page and a personal page) kept in a fixed array whose index is currentTab. initView requests
 * runtime permissions, registers a Bluetooth state listener and starts a low-energy scan, and tags
 * analytics and push with the current user's id and name. It then builds the fragments, registers
 * a local receiver for push messages, and posts a version check that may open an upgrade dialog.
 * Every tab change goes through switchFragment, which hides the fragment at the old index, so
 * currentTab is updated only after each switch. onDestroy undoes the listener and receiver
 * registrations.
 */
package com.obnotro.lock.manage.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.dialog.DialogHelper;
import com.common.dialog.UpdateDialogBuilder;
import com.common.util.AppInfo;
import com.common.util.JsonUtils;
import com.common.util.ToastUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.lock.LockController;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.obnotro.lock.manage.LockApplication;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.AppContent;
import com.obnotro.lock.manage.jpush.JPushUtils;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.fragment.AddFragment;
import com.obnotro.lock.manage.ui.fragment.HomeFragment;
import com.obnotro.lock.manage.ui.fragment.MeFragment;
import com.obnotro.lock.manage.ui.function.me.MsgTypeActivity;
import com.obnotro.lock.manage.volley.ApiRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * When this equals 1 on return from another activity, onActivityResult resets it to 0, jumps
     * to the home tab and refreshes it; being static and public, any class can set it.
     */
    public static int refreshFlag=0;
    /**
     * Index into fragments of the tab now shown: 0 home, 1 the add page, 2 the personal page.
     * switchFragment hides the fragment at this index, so it must match what is actually visible.
     */
    private int currentTab = 0; // 当前Tab页面索引
    private HomeFragment homeFragment; // 首页
    private MeFragment meFragment;
    /**
     * Built by initFragments in tab order, so the tab index used by the listener and selectTab is
     * also the array index; null until initFragments runs.
     */
    private Fragment[] fragments;//管理fragment的数组
    @InjectView(R.id.bnv)
    BottomNavigationView bottomNavigationView;
    private MessageReceiver messageReceiver;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint, because the elapsed time is far above 2000; being
     * static, it keeps its value across instances in the same process.
     */
    private static long lastBackPressTime = 0;
    /**
     * Starts a fresh device scan each time the adapter is switched on, so scanning resumes after
     * the user re-enables Bluetooth; switching off only logs.
     */
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed) {
                startBluetoothSearch();
                LogUtils.d(TAG_LOG, "蓝牙开启");
            } else {
                LogUtils.d(TAG_LOG, "蓝牙关闭");
            }
        }
    };
    /**
     * The scan callbacks only log start, stop and cancel; onDeviceFounded does nothing, so this
     * activity keeps no list of found devices.
     */
    private final com.inuker.bluetooth.library.search.response.SearchResponse mSearchResponseListener = new com.inuker.bluetooth.library.search.response.SearchResponse() {

        @Override
        public void onDeviceFounded(SearchResult device) {
        }

        @Override
        public void onSearchStopped() {
            BluetoothLog.e("MainActivity.onSearchStopped");
        }

        @Override
        public void onSearchStarted() {
            BluetoothLog.e("MainActivity.onSearchStarted");
        }

        @Override
        public void onSearchCanceled() {
            BluetoothLog.e("MainActivity.onSearchCanceled");
        }
    };
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Returns true for the three known items so the bar marks them selected, and false for any
        // other id. Reselecting the current tab skips the switch. Selecting home refreshes it once
        // when HomeFragment.needRefresh is set, and selecting the personal tab reloads personal
        // info each time it becomes visible.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            boolean ischecked=false;
            switch (item.getItemId()){
                case R.id.id1:
                    // The home and personal tabs reapply dark status bar text; the add tab leaves
                    // the status bar as it was.
                    statusBar.statusBarDarkFont(true).init();
                    if (currentTab!=0)
                    {
                        // Switch first, then update currentTab, because switchFragment hides the
                        // fragment at the old index.
                        switchFragment(currentTab, 0);
                        currentTab = 0;
                        if (HomeFragment.needRefresh && homeFragment != null) {
                            // Cleared before the refresh, so later visits to home do not refresh
                            // again unless the flag is set anew.
                            HomeFragment.needRefresh = false;
                            homeFragment.onRefresh();
                        }
                    }
                    ischecked=true;
                    break;

                case R.id.id2:
                    if (currentTab != 1) {
                        switchFragment(currentTab, 1);
                        currentTab = 1;
                    }
                    ischecked = true;
                    break;

                case R.id.id3:
                    statusBar.statusBarDarkFont(true).init();
                    if (currentTab!=2)
                    {
                        switchFragment(currentTab, 2);
                        if (meFragment != null)
                            meFragment.fetchPersonalInfo(context);
                        currentTab = 2;
                    }
                    ischecked=true;
                    break;
                default:
                    break;

            }
            return ischecked;
        }
    };

    /**
     * Posts the installed version name with sourcePlatform 1 to the version-control endpoint. If
     * the version name lookup throws, apkVer stays null and is sent as null. On success the data
     * field of the response is parsed into AppContent; a JSON error leaves appContent null and
     * nothing is shown.
     */
    private void checkUpgrade() {
        String apkVer = null;
        try {
            apkVer = AppInfo.getVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map map = new HashMap();
        map.put("versionNumber", apkVer);
        map.put("sourcePlatform", 1);
        new ApiRequest(this, Request.Method.POST, "https://device.lockservice.example/versionControl", map, TAG_LOG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                AppContent appContent = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String arrayJsonData = jsonObject.getString("data");
                    appContent = JsonUtils.fromJson(arrayJsonData, AppContent.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reads upgradeMethod without unboxing, so a missing AppContent or a missing value
                // stays null instead of throwing in the comparison with 0. Example: null shows
                // nothing, 0 shows nothing, 1 or 2 open the dialog.
                Integer upgradeMethod = appContent == null ? null : appContent.getUpgradeMethod();
                if (upgradeMethod != null) {
                    if (upgradeMethod != 0)
                        showUpgradeDialog(appContent, upgradeMethod);
                }
            }

            // Failure and network exception only log; no dialog or toast appears, and the check is
            // not retried.
            @Override
            public void onFailure(String code, String msg) {
                LogUtils.e(TAG_LOG, "请求版本失败");
            }

            @Override
            public void onException(Exception e) {
                LogUtils.e(TAG_LOG, "请求版本网络异常");
            }
        }).send();
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {
    }

    private void showShortToast(String text) {
        ToastUtils.showShortToast(text);
    }

    /**
     * 底栏切换Tab
     *
     * @param tabId
     */
    public void selectTab(int tabId) {
        // Unlike the listener, this always switches, even when tabId equals currentTab, and tabId
        // must be 0 to 2 to index fragments. currentTab is set before setSelectedItemId, because
        // that call notifies the selection listener, which then sees the tab as current and does
        // not switch a second time.
        switchFragment(currentTab, tabId);
        currentTab = tabId;
        if (tabId == 0) {
            bottomNavigationView.setSelectedItemId(R.id.id1);
            if (HomeFragment.needRefresh && homeFragment != null) {
                homeFragment.onRefresh();
            }
        } else if (1 == tabId) {
            bottomNavigationView.setSelectedItemId(R.id.id2);
        } else if(2==tabId){
            bottomNavigationView.setSelectedItemId(R.id.id3);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return bottomNavigationView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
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
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        // Runtime permissions exist only from API 23 (M); on older versions they are granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission[] = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            };
            // Results come back in onRequestPermissionsResult with request code 123, which has an
            // empty body, so grants and denials lead to no further action here.
            ActivityCompat.requestPermissions(this, permission, 123);
        }

        // 注册蓝牙监听器
        LockController.getBleManager().registerBluetoothStateListener(mBluetoothStateListener);
        // 开始搜索蓝牙设备
        startBluetoothSearch();
        //友盟统计用户登陆状态
        MobclickAgent.onProfileSignIn(LockApplication.getInstance().getUserInfo().getUserId() + "");
        //设置别名
        JPushInterface.setAlias(context, 0, LockApplication.getInstance().getUserInfo().getUserName());
        // initFragments must run before any tab switch, since the listener, selectTab and
        // onActivityResult all index the fragments array it builds.
        initFragments();
        initMessageReceiver();
        // The version check is asynchronous; its dialog can appear only after the response
        // arrives.
        checkUpgrade();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs on return from any activity started for a result; request and result codes are not
        // checked, only the static refreshFlag.
        super.onActivityResult(requestCode, resultCode, data);
        if (refreshFlag == 1) {
            refreshFlag = 0;
            if (homeFragment != null) {
                // Same order as the tab listener: switch from the old index, then record home as
                // current before selecting its item and refreshing.
                switchFragment(currentTab, 0);
                currentTab = 0;
                bottomNavigationView.setSelectedItemId(R.id.id1);
                homeFragment.onRefresh();
            }
        }
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Both removals pair with registrations made in initView; without them the Bluetooth
        // manager and the broadcast manager would keep references to this finished activity.
        LockController.getBleManager().unregisterBluetoothStateListener(mBluetoothStateListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit the app through the application object. Example: a
        // hint at t=10000 and a press at t=11500 differ by 1500, so the app exits; a press at
        // t=12500 differs by 2500, shows the hint again and records the new time.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000)  // 当前按返回键的时间-上次按返回键的时间>2000毫秒
            {
                showToast(getString(R.string.double_click_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                getLockApplication().exitApp();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // isForeground is cleared before the base pause handling and set before the base resume
        // handling, so it reflects whether this screen is in front.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Transparent status bar drawn over content rather than fitting system windows, with dark
        // text so it stays readable on light backgrounds.
        statusBar.statusBarColor(R.color.transparent1).fitsSystemWindows(false).statusBarDarkFont(true).init();
    }

    /**
     * Only the home fragment is attached here, through replace on the mainview container; the add
     * and personal fragments are attached on their first visit by switchFragment. currentTab is
     * reset to 0 to match the fragment shown.
     */
    public void initFragments() {
        homeFragment = new HomeFragment();
        meFragment = new MeFragment();
        fragments = new Fragment[]{homeFragment, new AddFragment(), meFragment};
        currentTab = 0;
        getSupportFragmentManager().beginTransaction().replace(R.id.mainview, homeFragment).show(homeFragment).commit();
        // A null tint list keeps the menu icons' own colors instead of tinting them with the bar's
        // item color.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through that manager inside
     * this process reach it; onDestroy unregisters it.
     */
    public void initMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void readExtras(Bundle bundle) {
        // An extra msg equal to 1 opens the message-type screen on top of this one; a missing msg
        // reads as 0 and does nothing.
        int msg =bundle.getInt("msg");
        if(msg==1){
            navigateTo(MsgTypeActivity.class);
        }
    }

    /**
     * Called from initView and whenever the Bluetooth listener reports the adapter switched on.
     * searchBluetoothLeDevice(10000, 2) asks for a low-energy scan of 10000 ms, run twice.
     */
    public void startBluetoothSearch() {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(10000, 2)
                .build();
        LockController.getBleManager().search(request, mSearchResponseListener);
    }

    /**
     * Hides the fragment at currentTabIndex and shows the one at nextTabIndex, adding it to
     * mainview only on its first visit, so each fragment keeps its views and state between
     * switches instead of being recreated. commitAllowingStateLoss lets the switch go ahead even
     * after the activity's state has been saved; such a change may be lost if the activity is
     * recreated.
     */
    private void switchFragment(int currentTabIndex, int nextTabIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[currentTabIndex]);
        if (!fragments[nextTabIndex].isAdded()) {
            transaction.add(R.id.mainview, fragments[nextTabIndex]);
        }
        transaction.show(fragments[nextTabIndex]).commitAllowingStateLoss();
    }

    /**
     * The message is modifiedFunction with each literal backslash-n pair turned into a real line
     * break: the Java literal "\\\\n" is the regex \\n, which matches a backslash followed by n.
     * Confirm opens the download_web address in a viewer through ACTION_VIEW; cancel has an empty
     * handler.
     */
    private void showUpgradeDialog(AppContent appContent, int upgradeMethod) {
        UpdateDialogBuilder updateDialogBuilder = DialogHelper.createAlertBuilder(this, appContent.getModifiedFunction().replaceAll("\\\\n", "\n"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(getString(R.string.download_web));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // With upgradeMethod 1 the cancel button is removed, leaving only the download action; any
        // other non-zero value keeps both buttons.
        if (1 == upgradeMethod)
            updateDialogBuilder.getBottomBar().getButtonCancel().setVisibility(View.GONE);
        updateDialogBuilder.show();
    }

    /**
     * Inner, non-static class, so it can call the activity's showShortToast. For each
     * MESSAGE_RECEIVED_ACTION broadcast it shows one toast. Example: message "hi" with extras "{}"
     * becomes "message : hi\nextras : {}\n", and the extras line is left out when
     * JPushUtils.isEmpty reports them empty. Any exception is caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                    if (!JPushUtils.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    showShortToast(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The receiver's filter and the extras read in MessageReceiver depend on these exact strings,
     * so a sender of these broadcasts must use the same values.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String TITLE_KEY = "title";         //标题
    /**
     * Set true in onResume and false in onPause; static, so other classes can read whether this
     * screen is in front.
     */
    public static boolean isForeground = false;
}
