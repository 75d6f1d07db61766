/*
 * Copies each of HomeFragment's view fields from the inflated layout by resource id, and clears
 * them again when the views go away. inject looks up every id through the ButterKnife Finder and
 * casts the result to the field's declared type before assigning it to the target fragment. reset
 * nulls the same fields, so the fragment stops holding views from a layout it no longer shows. The
 * list of ids here must match the @InjectView fields in HomeFragment. If a field is added on one
 * side but not the other, it is either left unbound or bound to a field that no longer exists.
 */
package com.obnotro.lock.manage.ui.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.PLALoadMoreListView;
import com.obnotro.lock.manage.widget.PerfectArcView;

public class HomeFragment$$ViewInjector {
    public HomeFragment$$ViewInjector() {
    }

    /**
     * findRequiredView treats each view as mandatory. The quoted field description names the
     * missing field when the source layout lacks that id. Casts follow each field's declared type.
     */
    public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
        target.mListView = (PLALoadMoreListView)finder.findRequiredView(source, R.id.pla_listView, "field 'mListView'");
        target.tv_search = (TextView)finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
        target.tv_device_count = (TextView)finder.findRequiredView(source, R.id.tv_device_count, "field 'tv_device_count'");
        target.iv_add_device = (ImageView)finder.findRequiredView(source, R.id.iv_add_device, "field 'iv_add_device'");
        target.iv_home_scan = (ImageView)finder.findRequiredView(source, R.id.iv_home_scan, "field 'iv_home_scan'");
        target.tvUserName = (TextView)finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvDate = (TextView)finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvChineseDate = (TextView)finder.findRequiredView(source, R.id.tv_chinese_date, "field 'tvChineseDate'");
        target.mSwipeRefreshLayout = (XSwipeRefreshLayout)finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
        target.rl_empty = (RelativeLayout)finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        // No cast is needed because view_bar is declared as a plain View.
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.btn_add = (Button)finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
        target.header_view = (PerfectArcView)finder.findRequiredView(source, R.id.header_view, "field 'header_view'");
        target.tv_city = (TextView)finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.im_wea = (ImageView)finder.findRequiredView(source, R.id.im_wea, "field 'im_wea'");
        target.tv_temperature = (TextView)finder.findRequiredView(source, R.id.tv_temperature, "field 'tv_temperature'");
        target.tv_pm = (TextView)finder.findRequiredView(source, R.id.tv_pm, "field 'tv_pm'");
        target.tv_quality = (TextView)finder.findRequiredView(source, R.id.tv_quality, "field 'tv_quality'");
    }

    /**
     * Nulls every field that inject set, in the same order, so no stale view reference survives
     * the layout it came from.
     */
    public static void reset(HomeFragment target) {
        target.mListView = null;
        target.tv_search = null;
        target.tv_device_count = null;
        target.iv_add_device = null;
        target.iv_home_scan = null;
        target.tvUserName = null;
        target.tvDate = null;
        target.tvChineseDate = null;
        target.mSwipeRefreshLayout = null;
        target.rl_empty = null;
        target.view_bar = null;
        target.btn_add = null;
        target.header_view = null;
        target.tv_city = null;
        target.im_wea = null;
        target.tv_temperature = null;
        target.tv_pm = null;
        target.tv_quality = null;
    }
}
