/*
 * Shows the password management screen for one lock: a tab strip tied to a pager that holds a
 * single PwdTypeFragment, plus an options menu of bulk permission actions. The LockInfo read from
 * extras is shared state: initFragments passes it to the fragment, and both network requests take
 * the device id from it. Menu items 1–3 ask for confirmation and then send a USER_CLEAN control
 * request with a userType code. Items 4–7 request an activation code with deleteType 0–3 and show
 * it in the dialog only once the response arrives. Destroying the screen disconnects the lock
 * through LockOpener.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.dialog.CommonDialog;
import com.common.util.ScreenUtil;
import com.common.util.ToastUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XViewPager;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.bean.device.LockInfo;
import com.obnotro.lock.manage.bluetooth.LockOpener;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.lock.setting.fragment.PwdTypeFragment;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.volley.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码管理
 */
public class PwdManageTabActivity extends BaseActivity {
    //ToolBar相关
    @InjectView(R.id.tv_title)
    TextView tv_title;


    /**
     * setupWithViewPager in initView ties this tab strip to viewPage, so its tabs and labels come
     * from the adapter's page titles.
     */
    @InjectView(R.id.mytab)
    TabLayout mytab;
    @InjectView(R.id.viewPage)
    XViewPager viewPage;


    /**
     * pageTitles and fragments are parallel lists: the adapter reads entry i of each for page i,
     * so both must be filled in the same order and stay the same length.
     */
    private List<String> pageTitles;
    private List<Fragment> fragments;
    @InjectView(R.id.view_bar)
    View view_bar;
    /**
     * Set from the "LockInfo" extra; its device id addresses both control requests.
     */
    private LockInfo lockInfo;

    /**
     * Sends the control body {type: "USER_CLEAN", deviceId, data: {userType}} with no loading
     * dialog; every outcome is reported only by a toast, and nothing on screen is refreshed
     * afterwards.
     */
    private void clearUserPermissions(int userType) {
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        data.put("userType", userType);
        body.put("type", "USER_CLEAN");
        body.put("deviceId", lockInfo.getDeviceId());
        body.put("data", data);
        new ApiRequest(context, 1, "https://device.lockvendor.example/dm/devices/smart-lock/ctrl", body,
                BaseAppCompatActivity.TAG_LOG, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String code, String count, String result) {
                ToastUtils.showShortToast("操作成功");
            }

            @Override
            public void onFailure(String returnCode, String desc) {
                ToastUtils.showShortToast(desc);
            }

            @Override
            public void onException(Exception exception) {
                ToastUtils.showShortToast("网络异常");
            }
        }).send();
    }

    /**
     * Builds a single page titled 全部. Its fragment gets the lock and an empty "type" argument. To
     * add a tab, append to both lists at the same position.
     */
    private void initFragments() {
        pageTitles = new ArrayList<>();
        pageTitles.add("全部");
        fragments = new ArrayList<>();
        //全部
        allFragment = new PwdTypeFragment();
        Bundle allBundle = new Bundle();
        allBundle.putSerializable("LockInfo", lockInfo);
        allBundle.putString("type", "");
        allFragment.setArguments(allBundle);
        fragments.add(allFragment);
    }


    /**
     * The one page in use; the same instance is also held in fragments.
     */
    PwdTypeFragment allFragment;
    PwdTypeFragment secondFragment;
    PwdTypeFragment thirdFragment;
    PwdTypeFragment fourthFragment;


    @Override
    protected int getLayoutId() {
        // 设置内容区域
        return R.layout.activity_pwd_manage_tab;
    }

    /**
     * Returning null gives the base class no view for its loading display.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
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
    protected void initView() {
        // The title text comes from a string resource rather than a literal.
        tv_title.setText(getString(R.string.fragment_first_lock_code));
        initFragments();

        mytab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // The adapter serves pages straight from the two lists. getCount uses fragments.size(), so
        // pageTitles needs at least that many entries or getPageTitle goes out of range.
        viewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            //返回Tab的个数
            @Override
            public int getCount() {
                return fragments.size();
            }

            //返回要滑动的VIew
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            //该方法用于获取每个Tab的标题

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        });
        // This runs after setAdapter, so the tabs are built straight away from the adapter's
        // titles.
        mytab.setupWithViewPager(viewPage);


        // The offscreen limit equals the page count (1 here), so every page's fragment stays alive
        // instead of being recreated when the user switches tabs.
        viewPage.setOffscreenPageLimit(pageTitles.size());
        viewPage.setEnableScroll(false);

        //动态修改
        KeyboardUtil.adjustTabIndicator(this, mytab, 20.0F);

    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void onEvent(com.github.obsessive.library.event.Event event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lock_user_manage, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Bluetooth disconnect runs after super.onDestroy, on every destroy of this screen,
        // including a configuration change.
        LockOpener.disconnectDevice();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A new dialog is made on each menu click with a default title. requestActiveCode later
        // overwrites the title for items 4–7.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("在线清空权限");


        // For items 1–3, OK first starts the clear request and then dismisses; the request runs on
        // its own after the dialog closes.
        switch (item.getItemId()) {
            case R.id.title_menu1:
                dialog.setMessage("是否清空除管理员以外的所有权限？");
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearUserPermissions(65535);//所有用户 65535
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.title_menu2:
                dialog.setMessage("是否清空所有员工权限");
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearUserPermissions(65525);//员工用户 65525
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.title_menu3:
                dialog.setMessage("是否清空所有租客权限");
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearUserPermissions(65526);//租客用户 65526
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // For items 4–7, OK only dismisses. The dialog is not shown here: requestActiveCode
            // shows it only after a successful response, so a failure produces a toast and no
            // dialog.
            case R.id.title_menu4:
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                requestActiveCode(dialog, 0);

                break;

            case R.id.title_menu5:
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                requestActiveCode(dialog, 1);

                break;
            case R.id.title_menu6:
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                requestActiveCode(dialog, 2);

                break;

            case R.id.title_menu7:
                dialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                requestActiveCode(dialog, 3);
                break;
        }


        // Every item, handled above or not, falls through to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sizes view_bar to the status bar height so the content starts below the status bar.
     * statusBar and toolbar come from the base class.
     */
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        //设置状态栏高度
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
    
        // Makes the bar and toolbar white with dark status bar text so the icons stay visible
        // against white.
        statusBar.addViewSupportTransformColor(toolbar, R.color.white, R.color.white).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void readExtras(Bundle extras) {
        // getSerializable returns null when the extra is absent, leaving lockInfo null.
        lockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }


    /**
     * 请求门锁激活码并在对话框中显示
     */
    private void requestActiveCode(final CommonDialog dialog, final int deleteType) {


        dialog.setTitle("温馨提示");

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("validType", 5);
        data.put("userType", "");
        data.put("loginType", "");
        data.put("recycleFlag", "");
        data.put("validPeriodStartTime", "");
        data.put("validPeriodEndTime", "");
        data.put("deleteType", deleteType);


        Map<String, Object> body = new HashMap<String, Object>();
        body.put("type", "ACTIVE_CODE");
        body.put("deviceId", lockInfo.getDeviceId());
        body.put("data", data);

        new ApiRequest(context, 1, "https://device.lockvendor.example/dm/devices/smart-lock/ctrl", body,
                TAG_LOG, null, new ApiRequest.ResultCallback() {

            @Override
            public void onSuccess(String code, String count, String result) {


                try {
                    // Reads the string at data.acticeCode in the response, using the key exactly
                    // as spelled here.
                    String activeCode = new JSONObject(result).getJSONObject("data").getString("acticeCode");


                    // deleteType picks the text shown above the code. 0 clears all but the
                    // administrator, 1 clears staff, 2 clears tenants, and 3 restores factory
                    // settings. For example, title_menu5 passes 1, so the staff message is shown.
                    if (deleteType == 0) {
                        dialog.setMessage("在门锁输入以下激活码将\n清空除管理员外的所有权限\n" + activeCode);
                    } else if (1 == deleteType) {
                        dialog.setMessage("在门锁输入以下激活码将\n清空所有员工权限\n" + activeCode);
                    } else if (2 == deleteType) {

                        dialog.setMessage("在门锁输入以下激活码将\n清空所有租客权限\n" + activeCode);
                    } else if (3 == deleteType) {
                        dialog.setMessage("在门锁输入以下激活码将\n恢复出厂设置\n" + activeCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Hiding Cancel leaves only OK, which the caller set to dismiss.
                dialog.getBottomBar().getButtonCancel().setVisibility(View.GONE);
                dialog.show();

            }

            @Override
            public void onFailure(String returnCode, String desc) {
                // desc is whatever failure text ApiRequest passes back, shown unchanged.
                ToastUtils.showShortToast(desc);
            }

            @Override
            public void onException(Exception exception) {
                ToastUtils.showShortToast("网络异常");
            }
        }).send();

    }


}
