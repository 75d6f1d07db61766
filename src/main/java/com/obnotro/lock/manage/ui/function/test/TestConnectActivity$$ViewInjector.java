/*
 * Binds the views of TestConnectActivity's layout to its fields and routes four buttons' clicks to
 * its onClick method. inject takes a finder and a source object, looks up each view by resource id
 * and casts it to the field's type; reset later clears those same fields. inject must run after
 * the layout exists in source, because every lookup is required and fails when its id is absent.
 */
package com.obnotro.lock.manage.ui.function.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.LoadMoreListView;

public class TestConnectActivity$$ViewInjector {
    /**
     * The text after each id names the field or method being bound, so a missing view can be
     * reported by what it was meant to fill.
     */
    public static void inject(ButterKnife.Finder finder, final TestConnectActivity target, Object source) {
        // view_bar is stored without a cast, so it keeps the plain View type.
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.listview = (LoadMoreListView) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.ll_tongji = (LinearLayout) finder.findRequiredView(source, R.id.ll_tongji, "field 'll_tongji'");
        // One lookup serves two purposes here: the same view is stored in btn_auto and given the
        // click listener, which is why the message names both the field and the method.
        View view = finder.findRequiredView(source, R.id.btn_auto, "field 'btn_auto' and method 'onClick'");
        target.btn_auto = (Button) view;
        // Each listener just forwards the clicked view, so one onClick serves all four buttons and
        // receives that view as its only way to tell them apart.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        // The local view variable is reused for each clickable lookup; it is reassigned before
        // each setOnClickListener call, so each listener lands on the button just found.
        view = finder.findRequiredView(source, R.id.btn_auto_round, "field 'btn_auto_round' and method 'onClick'");
        target.btn_auto_round = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        target.tv_mac = (TextView) finder.findRequiredView(source, R.id.tv_mac, "field 'tv_mac'");
        target.tv_time = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_count = (TextView) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        // Five editable inputs are bound here alongside the read-only text views; a cast to
        // EditText throws ClassCastException at this point if the layout uses another widget type
        // for one of these ids.
        target.et_auto_count = (EditText) finder.findRequiredView(source, R.id.et_auto_count, "field 'et_auto_count'");
        target.et_auto_time = (EditText) finder.findRequiredView(source, R.id.et_auto_time, "field 'et_auto_time'");
        target.et_auto_connect_count = (EditText) finder.findRequiredView(source, R.id.et_auto_connect_count, "field 'et_auto_connect_count'");
        target.et_date_lenght = (EditText) finder.findRequiredView(source, R.id.et_date_lenght, "field 'et_date_lenght'");
        target.et_date_check_count = (EditText) finder.findRequiredView(source, R.id.et_date_check_count, "field 'et_date_check_count'");
        target.tv_connect_time = (TextView) finder.findRequiredView(source, R.id.tv_connect_time, "field 'tv_connect_time'");
        target.tv_search_time = (TextView) finder.findRequiredView(source, R.id.tv_search_time, "field 'tv_search_time'");
        target.tv_connect_power_time = (TextView) finder.findRequiredView(source, R.id.tv_connect_power_time, "field 'tv_connect_power_time'");
        target.tv_connect_count = (TextView) finder.findRequiredView(source, R.id.tv_connect_count, "field 'tv_connect_count'");
        target.tv_connect_fail = (TextView) finder.findRequiredView(source, R.id.tv_connect_fail, "field 'tv_connect_fail'");
        target.tv_connect_fail_time = (TextView) finder.findRequiredView(source, R.id.tv_connect_fail_time, "field 'tv_connect_fail_time'");
        target.tv_open_time = (TextView) finder.findRequiredView(source, R.id.tv_open_time, "field 'tv_open_time'");
        target.tv_updata_time = (TextView) finder.findRequiredView(source, R.id.tv_updata_time, "field 'tv_updata_time'");
        target.tv_loadData_time = (TextView) finder.findRequiredView(source, R.id.tv_loadData_time, "field 'tv_loadData_time'");
        target.tv_success = (TextView) finder.findRequiredView(source, R.id.tv_success, "field 'tv_success'");
        target.tv_success_count = (TextView) finder.findRequiredView(source, R.id.tv_success_count, "field 'tv_success_count'");
        target.tv_fail_count = (TextView) finder.findRequiredView(source, R.id.tv_fail_count, "field 'tv_fail_count'");
        // btn_connect and btn_break are looked up only to attach a listener; the activity keeps no
        // field for them, so reset has nothing to clear for these two.
        view = finder.findRequiredView(source, R.id.btn_connect, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.btn_break, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
    }

    /**
     * Nulls every field inject assigned, so the activity stops holding its views; the click
     * listeners set on the views are not removed here.
     */
    public static void reset(TestConnectActivity target) {
        target.view_bar = null;
        target.listview = null;
        target.ll_tongji = null;
        target.btn_auto = null;
        target.btn_auto_round = null;
        target.tv_mac = null;
        target.tv_time = null;
        target.tv_count = null;
        target.et_auto_count = null;
        target.et_auto_time = null;
        target.et_auto_connect_count = null;
        target.et_date_lenght = null;
        target.et_date_check_count = null;
        target.tv_connect_time = null;
        target.tv_search_time = null;
        target.tv_connect_power_time = null;
        target.tv_connect_count = null;
        target.tv_connect_fail = null;
        target.tv_connect_fail_time = null;
        target.tv_open_time = null;
        target.tv_updata_time = null;
        target.tv_loadData_time = null;
        target.tv_success = null;
        target.tv_success_count = null;
        target.tv_fail_count = null;
    }
}
