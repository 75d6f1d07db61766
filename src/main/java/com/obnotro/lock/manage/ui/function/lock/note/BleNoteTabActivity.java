/*
 * Shows a title bar above a swipeable pager with two record tabs. Each tab is a fragment that
 * receives the Bundle given to readExtras. initView first builds parallel title and fragment
 * lists, then wires an adapter that reads them by position, then links the TabLayout so the tab
 * labels come from those titles. initStatusBar sizes a spacer view to the status bar height and
 * styles the bars transparent with dark icons. The up arrow it enables comes back through
 * onOptionsItemSelected.
 */
package com.obnotro.lock.manage.ui.function.lock.note;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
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
import com.obnotro.lock.manage.ui.function.lock.note.fragment.BleOpenNoteFragment;
import com.obnotro.lock.manage.ui.function.lock.note.fragment.WarnNoteFragment;

import java.util.ArrayList;
import java.util.List;

public class BleNoteTabActivity extends BaseActivity {

    /**
     * Set by the generated view injector, unlike tabLayout and viewPager, which initView looks up
     * itself with findViewById.
     */
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    /**
     * Holds the Bundle given to readExtras so initTabData can pass it to every fragment; it stays
     * null until readExtras runs.
     */
    private Bundle args;


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_tab;
    }

    @Override
    protected void readExtras(Bundle bundle) {
        args = bundle;
    }

    /**
     * 初始化Tab 菜单选项
     */
    private void initTabData() {
        // tabTitles and tabFragments are parallel lists: the title at index 0 labels the fragment
        // at index 0. A new tab must be added to both at the same position, or getPageTitle and
        // getItem fall out of step or throw.
        tabTitles = new ArrayList<>();
        tabTitles.add("开锁记录");
        tabTitles.add("警报记录");



        tabFragments = new ArrayList<>();
        Fragment fragment = new BleOpenNoteFragment();
        // Both fragments are given the same args object as their arguments.
        fragment.setArguments(args);
        tabFragments.add(fragment);

        fragment = new WarnNoteFragment();
        fragment.setArguments(args);
        tabFragments.add(fragment);

    }



    @Override
    protected void initView() {
        tv_title.setText(getString(R.string.fragment_first_operate_note));

        //初始化TabData
        initTabData();

        tabLayout = findViewById(R.id.mytab);
        viewPager = findViewById(R.id.viewPage);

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

        // getCount, getItem and getPageTitle read the lists that initTabData built above, so it
        // must run before this adapter is used; with the lists unset, the first call would throw a
        // NullPointerException.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count follows the fragment list, which is 2 here.
                return  tabFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return  tabFragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager uses these titles as the tab labels.
                return tabTitles.get(position);
            }
        };

        // The adapter must be set before setupWithViewPager, which builds its tabs from the
        // adapter's current pages and titles.
        viewPager.setAdapter(adapter);

        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);

        // A limit of 2 keeps alive every page within two positions of the current one. With only 2
        // pages, both fragments stay created while the user swipes.
        viewPager.setOffscreenPageLimit(2);


        // Runs after setupWithViewPager, so the tabs it works on already exist.
        KeyboardUtil.adjustTabIndicator(this,tabLayout,20.0F);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up-arrow id is handled, and it maps to onBackPressed. Every item, handled or
        // not, still goes on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        // view_bar acts as a full-width spacer exactly as tall as the status bar.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        // Transparent toolbar and status bar colors, with dark rather than light status bar icons.
        statusBar
                .addViewSupportTransformColor(toolbar, R.color.transparent, R.color.transparent)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        // Shows the up arrow that onOptionsItemSelected maps to onBackPressed. This needs the
        // inherited toolbar to already be installed as the action bar, or getSupportActionBar
        // returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        // Sets the toolbar title text to black.
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.black));

    }






    @Override
    protected void onNetworkDisconnected() {
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onEvent(Event event) {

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

    /**
     * Returns no mode, in line with isTransitionEnabled reporting false.
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        return null;
    }
}
