/*
 * Stand-in for the JPush push SDK (not served): an outside push service. It keeps the alias the
 * device is registered under in the app's preferences ("jpush", key "alias"); no messages arrive.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String PREFS = "jpush";

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        Log.d("JPushInterface", "alias set (" + sequence + "): " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("alias").apply();
        Log.d("JPushInterface", "alias deleted (" + sequence + ")");
    }
}
