package com.obnotro.lock.manage.ui.function.lock.setting;

import com.github.obsessive.library.adapter.d_2;
import com.github.obsessive.library.adapter.e_2;
import com.obnotro.lock.manage.ui.function.lock.bean.ShareUserInfo;

class AdapterFactory implements e_2<ShareUserInfo> {
    final ShareLockPersonalActivity activity;

    AdapterFactory(ShareLockPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public d_2<ShareUserInfo> a(int position) {
        return new ViewHolder(this);
    }
}
