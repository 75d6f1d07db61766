package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The app's settings file. init hands over the application Context once at start; getInstance
 * then serves the one instance. The public editor writes to the same file.
 */
public class SpUtils {
    private static final String FILE_NAME = "lock_config";
    private static SpUtils instance;

    private final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    private SpUtils(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void init(Context context) {
        instance = new SpUtils(context.getApplicationContext());
    }

    public static SpUtils getInstance() {
        return instance;
    }

    /** The stored value, or "" when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    /** The stored set, or null when the key is absent. */
    public Set<String> getStringSet(String key) {
        return preferences.getStringSet(key, null);
    }
}
