/*
 * Supplies the share list's adapter with row holders: each createViewHolder call builds a fresh
 * ShareUserViewHolder, ignoring the position, and gives it this creator so the row can reach the
 * activity's context.
 */
package com.obnotro.lock.manage.ui.function.lock.setting;

import com.github.obsessive.library.adapter.ItemViewHolder;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.obnotro.lock.manage.ui.function.lock.bean.ShareUserInfo;

class ShareUserHolderCreator implements ViewHolderCreator<ShareUserInfo> {
    final ShareLockPersonalActivity activity;

    ShareUserHolderCreator(ShareLockPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public ItemViewHolder<ShareUserInfo> createViewHolder(int position) {
        return new ShareUserViewHolder(this);
    }
}
