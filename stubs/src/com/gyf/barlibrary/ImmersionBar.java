/*
 * Stand-in for the ImmersionBar status-bar library (not served by any registry). It collects the
 * bar settings of one activity and applies them to the window on init(): content drawn under a
 * coloured (default transparent) status bar, dark status-bar
 * icons, navigation-bar colour, full screen, fitsSystemWindows, resize on keyboard, and views whose
 * background follows the bar.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImmersionBar {
    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private Integer navigationBarColor;
    private boolean transparentNavigationBar;
    private boolean darkFont;
    private boolean fullScreen;
    private Boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private final Map<View, Integer> colorViews = new LinkedHashMap<View, Integer>();

    private ImmersionBar(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
    }

    /** The bar of an activity. */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The bar of the activity that holds the fragment. */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Whether the system can show dark status-bar icons (Android 6 and later). */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Status-bar colour, a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Dark status-bar icons on a light bar. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** A view (a toolbar) whose background takes the first colour while the bar is see-through. */
    public ImmersionBar addViewSupportTransformColor(View view, int colorRes, int colorResAfter) {
        if (view != null) {
            colorViews.put(view, ContextCompat.getColor(activity, colorRes));
        }
        return this;
    }

    /** fitsSystemWindows of the content root. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Resize the window for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** Transparent navigation bar. */
    public ImmersionBar transparentNavigationBar() {
        transparentNavigationBar = true;
        return this;
    }

    /** Navigation-bar colour, a colour resource. */
    public ImmersionBar navigationBarColor(int colorRes) {
        transparentNavigationBar = false;
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Content also under the navigation bar. */
    public ImmersionBar fullScreen(boolean full) {
        fullScreen = full;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (darkFont && isSupportStatusBarDarkFont()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor);
        if (transparentNavigationBar) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (fitsSystemWindows != null && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        for (Map.Entry<View, Integer> entry : colorViews.entrySet()) {
            entry.getKey().setBackgroundColor(entry.getValue());
        }
    }

    /** Lets go of the activity and views. */
    public void destroy() {
        colorViews.clear();
        activity = null;
    }
}
