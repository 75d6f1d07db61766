/*
 * Looks up three views of a ShareLockAddPersonalActivity by resource id and stores them in its
 * fields. reset nulls the same fields, so call it only after inject, once the views are no longer
 * needed.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;

public class ShareLockAddPersonalActivity$$ViewInjector {
    /**
     * Each lookup is required: the quoted text names the field in the error raised when the id is
     * absent from source.
     */
    public static void inject(ButterKnife.Finder finder, ShareLockAddPersonalActivity target, Object source) {
        target.et_device_mobile = (EditText) finder.findRequiredView(source, R.id.et_device_mobile, "field 'et_device_mobile'");
        target.btn_update = (Button) finder.findRequiredView(source, R.id.btn_update, "field 'btn_update'");
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    }

    /**
     * Clears exactly the fields that inject sets, so the target holds no view references.
     */
    public static void reset(ShareLockAddPersonalActivity target) {
        target.et_device_mobile = null;
        target.btn_update = null;
        target.view_bar = null;
    }
}
