/*
 * Per-row delete handler for the shared-user list: a click opens a confirmation dialog whose OK
 * button gets this listener, with its holder and user, through ConfirmDeleteClickListener, so no
 * request is sent until the user confirms.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import android.view.View;

import com.common.dialog.CommonDialog;
import com.obnotro.lock.manage.ui.function.lock.bean.ShareUserInfo;

class DeleteClickListener implements View.OnClickListener {
    final ShareUserViewHolder holder;
    final ShareUserInfo userInfo;

    DeleteClickListener(ShareUserViewHolder holder, ShareUserInfo userInfo) {
        this.holder = holder;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        CommonDialog dialog = new CommonDialog(this.holder.creator.activity.context);
        dialog.setMessage("是否删除授权用户");
        dialog.adjustTitleBarHeight();
        dialog.setOKListener(new ConfirmDeleteClickListener(this, dialog));
        dialog.show();
    }
}
