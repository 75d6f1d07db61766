package com.obnotro.lock.manage.ui.function.me.custom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.util.ScreenUtil;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.event.Event;
import com.github.obsessive.library.netstatus.NetUtils;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.util.KeyboardUtil;
import com.obnotro.lock.manage.ui.base.BaseActivity;
import com.obnotro.lock.manage.ui.function.me.custom.fragment.CustomServiceFragment;
import com.obnotro.lock.manage.ui.function.me.custom.fragment.FeedBackFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomTabActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    @InjectView(R.id.tv_title)
    TextView tv_title;

    private TabLayout tabLayout;
    @InjectView(R.id.view_bar)
    View view_bar;
    private Bundle arguments;


    /**
     * 初始化数据源
     */
    private void setupTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add("客服咨询");
        tabTitles.add("意见反馈");

        tabFragments = new ArrayList<>();

        Fragment fragment1 = new CustomServiceFragment();
        fragment1.setArguments(arguments);
        tabFragments.add(fragment1);

        Fragment fragment2 = new FeedBackFragment();
        fragment2.setArguments(arguments);
        tabFragments.add(fragment2);
    }

    @Override
    protected void initView() {
        tv_title.setText("客服反馈");
        setupTabs();
        tabLayout = (TabLayout) findViewById(R.id.mytab);

        viewPager = (ViewPager) findViewById(R.id.viewPage);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(2);
        KeyboardUtil.adjustTabIndicator(this,tabLayout,20f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_tab;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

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
    protected void onEvent(Event event) {

    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        int height = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
        );
        view_bar.setLayoutParams(layoutParams);

        statusBar.a(toolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void readExtras(Bundle bundle) {
        arguments = bundle;
    }
}
