package com.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The running app's own version, read from the package manager with the Context given at start. */
public class AppInfo {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
    }

    public static String getVersionName() throws PackageManager.NameNotFoundException {
        return packageInfo().versionName;
    }

    public static int getVersionCode() throws PackageManager.NameNotFoundException {
        return packageInfo().versionCode;
    }
}
