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


    @InjectView(R.id.mytab)
    TabLayout mytab;
    @InjectView(R.id.viewPage)
    XViewPager viewPage;


    private List<String> pageTitles;
    private List<Fragment> fragments;
    @InjectView(R.id.view_bar)
    View view_bar;
    private LockInfo lockInfo;

    private void clearUserPermissions(int userType) {
        Map<String, Object> rendom = new HashMap<>();
        Map<String, Object> postStr = new HashMap<>();
        rendom.put("userType", userType);
        postStr.put("type", "USER_CLEAN");
        postStr.put("deviceId", lockInfo.getDeviceId());
        postStr.put("data", rendom);
        new ApiRequest(g_2, 1, "https://device.lockvendor.example/dm/devices/smart-lock/ctrl", postStr,
                BaseAppCompatActivity.j_2, null, new ApiRequest.ResultCallback() {
            @Override
            public void onSuccess(String returnCode, String desc, String results) {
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


    PwdTypeFragment allFragment;
    PwdTypeFragment secondFragment;
    PwdTypeFragment thirdFragment;
    PwdTypeFragment fourthFragment;


    @Override
    protected int l() {
        // 设置内容区域
        return R.layout.activity_pwd_manage_tab;
    }

    @Override
    protected View m() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode n() {
        return null;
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
    protected void o() {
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
        mytab.setupWithViewPager(viewPage);


        viewPage.setOffscreenPageLimit(pageTitles.size());
        viewPage.setEnableScroll(false);

        //动态修改
        KeyboardUtil.adjustTabIndicator(this, mytab, 20.0F);

    }

    @Override
    protected void r() {

    }

    @Override
    protected boolean s() {
        return false;
    }

    @Override
    protected void a(com.github.obsessive.library.b.a_2 msg) {

    }

    @Override
    protected void a(NetUtils.NetType type) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lock_user_manage, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LockOpener.disconnectDevice();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        CommonDialog mCommonDialog = new CommonDialog(g_2);
        mCommonDialog.setTitle("在线清空权限");


        switch (item.getItemId()) {
            case R.id.title_menu1:
                mCommonDialog.setMessage("是否清空除管理员以外的所有权限？");
                mCommonDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearUserPermissions(65535);//所有用户 65535
                        mCommonDialog.dismiss();
                    }
                });
                mCommonDialog.show();
                break;
            case R.id.title_menu2:
                mCommonDialog.setMessage("是否清空所有员工权限");
                mCommonDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearUserPermissions(65525);//员工用户 65525
                        mCommonDialog.dismiss();
                    }
                });
                mCommonDialog.show();
                break;
            case R.id.title_menu3:
                mCommonDialog.setMessage("是否清空所有租客权限");
                mCommonDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearUserPermissions(65526);//租客用户 65526
                        mCommonDialog.dismiss();
                    }
                });
                mCommonDialog.show();
                break;
            case R.id.title_menu4:
                mCommonDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.dismiss();
                    }
                });
                requestActiveCode(mCommonDialog, 0);

                break;

            case R.id.title_menu5:
                mCommonDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.dismiss();
                    }
                });
                requestActiveCode(mCommonDialog, 1);

                break;
            case R.id.title_menu6:
                mCommonDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.dismiss();
                    }
                });
                requestActiveCode(mCommonDialog, 2);

                break;

            case R.id.title_menu7:
                mCommonDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.dismiss();
                    }
                });
                requestActiveCode(mCommonDialog, 3);
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        //设置状态栏高度
        int mStatusHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams StatusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mStatusHeight);
        view_bar.setLayoutParams(StatusParams);
    
        statusBar.a(toolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void a(Bundle savedInstanceState) {
        lockInfo = (LockInfo) savedInstanceState.getSerializable("LockInfo");
    }


    /**
     * 请求门锁激活码并在对话框中显示
     */
    private void requestActiveCode(final CommonDialog mCommonDialog, final int deleteType) {


        mCommonDialog.setTitle("温馨提示");

        Map<String, Object> rendom = new HashMap<String, Object>();
        rendom.put("validType", 5);
        rendom.put("userType", "");
        rendom.put("loginType", "");
        rendom.put("recycleFlag", "");
        rendom.put("validPeriodStartTime", "");
        rendom.put("validPeriodEndTime", "");
        rendom.put("deleteType", deleteType);


        Map<String, Object> postStr = new HashMap<String, Object>();
        postStr.put("type", "ACTIVE_CODE");
        postStr.put("deviceId", lockInfo.getDeviceId());
        postStr.put("data", rendom);

        new ApiRequest(g_2, 1, "https://device.lockvendor.example/dm/devices/smart-lock/ctrl", postStr,
                j_2, null, new ApiRequest.ResultCallback() {

            @Override
            public void onSuccess(String returnCode, String desc, String results) {


                try {
                    String acticeCode = new JSONObject(results).getJSONObject("data").getString("acticeCode");


                    if (deleteType == 0) {
                        mCommonDialog.setMessage("在门锁输入以下激活码将\n清空除管理员外的所有权限\n" + acticeCode);
                    } else if (1 == deleteType) {
                        mCommonDialog.setMessage("在门锁输入以下激活码将\n清空所有员工权限\n" + acticeCode);
                    } else if (2 == deleteType) {

                        mCommonDialog.setMessage("在门锁输入以下激活码将\n清空所有租客权限\n" + acticeCode);
                    } else if (3 == deleteType) {
                        mCommonDialog.setMessage("在门锁输入以下激活码将\n恢复出厂设置\n" + acticeCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mCommonDialog.getBottomBar().getButtonCancel().setVisibility(View.GONE);
                mCommonDialog.show();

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


}
