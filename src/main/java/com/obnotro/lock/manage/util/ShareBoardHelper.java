/*
 * Opens the social share board listing the given platforms and reports the user's choice to the
 * listener; PLATFORMS is a ready list of WeChat, QQ and SMS.
 */
package com.obnotro.lock.manage.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享面板
 */
public class ShareBoardHelper {

    public static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS};

    public static void showShareBoard(Context context, SHARE_MEDIA[] platforms, ShareBoardlistener listener) {
        // The context is cast to Activity, so any other Context throws ClassCastException.
        new ShareAction((Activity) context).setDisplayList(platforms).setShareboardclickCallback(listener).open();
    }
}
