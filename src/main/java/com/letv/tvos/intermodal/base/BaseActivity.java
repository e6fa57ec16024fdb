/*
 * Keeps a process-wide static list of every live activity built on this base, so finishAll can
 * close them all at once. Each instance adds itself in onCreate and leaves the list in finish or
 * onDestroy, whichever runs first.
 */
package com.letv.tvos.intermodal.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void finishAll() {
        // finish() removes the activity from the list, so walk over a copy
        List<Activity> snapshot = new ArrayList<Activity>(activities);
        for (int i = 0; i < snapshot.size(); i++) {
            Activity activity = snapshot.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both finish and onDestroy remove this activity; whichever runs second finds nothing to
        // remove and leaves the list unchanged.
        activities.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }
}
