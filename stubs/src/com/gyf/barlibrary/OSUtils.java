/*
 * Stand-in for the ImmersionBar library's OSUtils (not served by any registry): tells whether the
 * device runs Huawei's EMUI 3.1, read from the system property that EMUI sets.
 */
package com.gyf.barlibrary;

public class OSUtils {
    /** Whether the system is EMUI 3.1. */
    public static boolean isEMUI3_1() {
        return property("ro.build.version.emui").contains("EmotionUI_3.1");
    }

    private static String property(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
