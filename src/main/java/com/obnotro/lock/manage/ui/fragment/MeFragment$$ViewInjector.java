/*
 * Binds MeFragment's view fields to views found in a layout, and clears them again. inject looks
 * up each required id through the ButterKnife finder and casts the view to the field's type. reset
 * nulls the same fourteen fields. The two methods mirror each other, so any field added to one
 * belongs in the other. inject needs a source whose view tree already holds every listed id.
 */
package com.obnotro.lock.manage.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.layout.CommonListRow;
import com.obnotro.lock.manage.R;

public class MeFragment$$ViewInjector {
    /**
     * Each findRequiredView call fails with an error naming the quoted field when its id is
     * absent. A layout missing any of these views therefore stops injection at that lookup.
     * view_bar needs no cast because its field is a plain View.
     */
    public static void inject(ButterKnife.Finder finder, final MeFragment target, Object source) {
        target.iv_pepole = (ImageView) finder.findRequiredView(source, R.id.iv_pepole, "field 'iv_pepole'");
        target.ll_user = (LinearLayout) finder.findRequiredView(source, R.id.ll_user, "field 'll_user'");
        target.tv_user_name = (TextView) finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_phone = (TextView) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
        target.tv_online_lock = (TextView) finder.findRequiredView(source, R.id.tv_online_lock, "field 'tv_online_lock'");
        target.tv_unline_lock = (TextView) finder.findRequiredView(source, R.id.tv_unline_lock, "field 'tv_unline_lock'");
        target.tv_no_net_lock = (TextView) finder.findRequiredView(source, R.id.tv_no_net_lock, "field 'tv_no_net_lock'");
        target.me_service = (CommonListRow) finder.findRequiredView(source, R.id.me_service, "field 'me_service'");
        target.me_key = (CommonListRow) finder.findRequiredView(source, R.id.me_key, "field 'me_key'");
        target.me_get_key = (CommonListRow) finder.findRequiredView(source, R.id.me_get_key, "field 'me_get_key'");
        target.me_msg = (CommonListRow) finder.findRequiredView(source, R.id.me_msg, "field 'me_msg'");
        target.me_share = (CommonListRow) finder.findRequiredView(source, R.id.me_share, "field 'me_share'");
        target.me_setting = (CommonListRow) finder.findRequiredView(source, R.id.me_setting, "field 'me_setting'");
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    }

    /**
     * Drops every reference that inject set, so the fragment no longer holds the old view tree. It
     * only clears fields; the views themselves are left alone.
     */
    public static void reset(MeFragment target) {
        target.iv_pepole = null;
        target.ll_user = null;
        target.tv_user_name = null;
        target.tv_phone = null;
        target.tv_online_lock = null;
        target.tv_unline_lock = null;
        target.tv_no_net_lock = null;
        target.me_service = null;
        target.me_key = null;
        target.me_get_key = null;
        target.me_msg = null;
        target.me_share = null;
        target.me_setting = null;
        target.view_bar = null;
    }
}
