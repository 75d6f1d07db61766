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
import com.github.obsessive.library.event.MessageEvent;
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
    protected void populateViews() {
        tv_title.setText("客服反馈");
        setupTabs();
        tabLayout = (TabLayout) findViewById(R.id.mytab);

        viewPager = (ViewPager) findViewById(R.id.viewPage);

        tabLayout.a(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g tab) {

            }

            @Override
            public void b(TabLayout.g tab) {

            }

            @Override
            public void c(TabLayout.g tab) {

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
        KeyboardUtil.setTabIndicator(this,tabLayout,20f);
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
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected void onNetworkChanged(NetUtils.NetType netType) {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isTranslucentEnabled() {
        return false;
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {

    }

    @Override
    protected boolean isKeyboardAdjustEnabled() {
        return false;
    }

    @Override
    protected void onPrepareAnimation() {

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
        i().j(true);
        i().d(true);
        i().g(false);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        arguments = bundle;
    }
}
