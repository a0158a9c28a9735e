package com.mivevex.pay.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any of the app's activities is started, i.e. whether the app is in the
 * foreground. Registered once with the Application by product.clicklabs.mivevex.utils.Foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /**
     * When one activity opens another, the new one starts before the old one stops, so the count
     * never touches zero during the switch.
     */
    private int startedActivities = 0;

    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never drops below zero, even when registered after an activity had started and
        // its stop has no matching start.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
