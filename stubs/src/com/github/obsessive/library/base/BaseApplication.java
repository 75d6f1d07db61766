/*
 * Stand-in for the app's base library (com.github.obsessive.library, not published): the application
 * base. Holds the application Context in the static field context, and the stack of running activities
 * (kept by BaseAppCompatActivity) that exitApp() finishes.
 */
package com.github.obsessive.library.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    /** The application Context, set in onCreate. */
    public static Context context;

    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    static void add(Activity activity) {
        ACTIVITIES.add(activity);
    }

    static void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /** Finishes every activity in the stack. */
    public void exitApp() {
        for (Activity activity : new ArrayList<Activity>(ACTIVITIES)) {
            activity.finish();
        }
        ACTIVITIES.clear();
    }
}
