package com.letv.core.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪存活的Activity及当前在前台的Activity
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();
    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity resumedActivity;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void onActivityCreated(Activity activity) {
        activities.add(activity);
    }

    public synchronized void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    public synchronized void onActivityPaused(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        onActivityPaused(activity);
    }
}
