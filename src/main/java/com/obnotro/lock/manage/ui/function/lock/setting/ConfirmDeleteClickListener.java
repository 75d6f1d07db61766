/*
 * OK-button handler for the delete confirmation dialog: it asks the owning activity, reached
 * through the listener's holder, to revoke sharing for that row's user, then dismisses the dialog.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.view.View;

import com.common.dialog.CommonDialog;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteClickListener listener;
    final CommonDialog dialog;

    ConfirmDeleteClickListener(DeleteClickListener listener, CommonDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.listener.holder.creator.activity.relieveShare(this.listener.userInfo.getUserId());
        this.dialog.dismiss();
    }
}
