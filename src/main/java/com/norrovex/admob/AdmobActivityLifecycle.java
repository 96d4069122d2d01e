/*
 * Runs a callback when an activity of one named class is created, by acting as an Application
 * lifecycle listener. The match uses the activity's fully qualified class name, so a subclass or a
 * same-named class in another package does not trigger it. Every other lifecycle step is ignored.
 */
package com.norrovex.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Starts the SDK each time the named activity (appName is its class name) is created.
 */
class AdmobActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    interface OnActivityCreated {
        void onCreated(Activity activity);
    }

    private final String activityName;
    private final OnActivityCreated onCreated;

    AdmobActivityLifecycle(String activityName, OnActivityCreated onCreated) {
        this.activityName = activityName;
        this.onCreated = onCreated;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // TextUtils.equals treats null as unequal to any real string, and getName never returns
        // null, so a null activityName never matches.
        if (TextUtils.equals(activityName, activity.getClass().getName())) {
            onCreated.onCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
