/*
 * Binds the views of a ShareDifferentTypeKeyActivity to its fields and clears them again. inject
 * looks up each view by resource id through the ButterKnife Finder on the given source and stores
 * it, cast to its widget type, in the matching field of the target. reset sets every one of those
 * fields back to null. Only the share button also gets a click listener, which forwards each click
 * to the target's onClick. inject has to run before the activity touches any of these fields, and
 * after reset they stay null until inject runs again.
 */
package com.obnotro.lock.manage.ui.function.lock.share;

import android.view.View;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class ShareDifferentTypeKeyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obnotro.lock.manage.ui.function.lock.share.ShareDifferentTypeKeyActivity target, Object source) {
        View view;
        // The description string names the field in the error ButterKnife raises when the id is
        // absent from the source; view_bar is kept as a plain View, so no cast is made.
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.tv_device_name = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
        target.tv_title_type = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_type, "field 'tv_title_type'");
        target.tv_status = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
        target.tv_count = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_time = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.iv_qr = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_qr, "field 'iv_qr'");
        target.ll_time_count = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_time_count, "field 'll_time_count'");
        target.ll_time = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
        target.ll_count = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_count, "field 'll_count'");
        // The button is looked up once into the local view, so the same instance is stored in
        // btn_share and given the click listener.
        view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
        target.btn_share = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // The clicked view is passed on as is, because the activity's onClick
                        // checks its id against R.id.btn_share.
                        target.onClick(p0);
                    }
                }
        );
        target.pb_loading = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    }

    /**
     * Only the fields are cleared; the listener stays attached to the share button view.
     */
    public static void reset(com.obnotro.lock.manage.ui.function.lock.share.ShareDifferentTypeKeyActivity target) {
        target.view_bar = null;
        target.tv_device_name = null;
        target.tv_title_type = null;
        target.tv_status = null;
        target.tv_count = null;
        target.tv_time = null;
        target.iv_qr = null;
        target.ll_time_count = null;
        target.ll_time = null;
        target.ll_count = null;
        target.btn_share = null;
        target.pb_loading = null;
    }
}
