/*
 * Application class that keeps itself in a static field and initialises the shared helpers at
 * start-up. The login state is not cached; it is read back from preferences on each call.
 */
package com.obnotro.lock.manage;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.common.util.AppInfo;
import com.common.util.JsonUtils;
import com.common.util.SpUtils;
import com.common.util.ToastUtils;
import com.github.obsessive.library.base.BaseApplication;
import com.inuker.bluetooth.library.lock.LockController;
import com.ixradex.auto.app.component.token.TextDecoder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obnotro.lock.manage.bean.UserInfo;
import com.obnotro.lock.manage.util.BatteryLevelTable;
import com.obnotro.lock.manage.volley.RequestManager;

/**
 * 应用入口：初始化工具类、请求队列和图片加载，保存登录用户
 */
public class LockApplication extends BaseApplication {

    /** -1 = 进程刚启动，尚未经过启动页 */
    public static int lastStatus = -1;

    private static LockApplication instance;

    public static LockApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
        Utils.init(this);
        SpUtils.init(this);
        ToastUtils.init(this);
        AppInfo.init(this);
        RequestManager.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LockController.init(this);
    }

    /** 登录用户：以 TextEncoder 编码的 JSON 存在 USER_INFO_KEY 下 */
    public UserInfo getUserInfo() {
        String stored = SpUtils.getInstance().getString(BatteryLevelTable.USER_INFO_KEY);
        // A missing or empty value means no user is logged in.
        if (TextUtils.isEmpty(stored)) return null;
        // Decodes and parses the JSON on every call; text that TextDecoder cannot decode is passed
        // to the JSON parser unchanged.
        return JsonUtils.fromJson(TextDecoder.decode(stored), UserInfo.class);
    }

    public boolean isLoggedIn() {
        return getUserInfo() != null;
    }

    public void logout() {
        // Writing empty strings instead of removing the keys is enough, since getUserInfo treats
        // an empty value as logged out.
        SpUtils.getInstance().putString(BatteryLevelTable.USER_INFO_KEY, "");
        SpUtils.getInstance().putString("accessToken", "");
    }
}
