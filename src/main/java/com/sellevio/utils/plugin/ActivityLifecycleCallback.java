package com.sellevio.utils.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps BaseApplication.ACTIVITY_LINKED_LIST (every activity from its creation to its
 * destruction, so that exitApp can finish them all) and GdprManager.activity (the activity
 * created or resumed last, until it is destroyed).
 */
class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    final BaseApplication application;

    ActivityLifecycleCallback(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BaseApplication.ACTIVITY_LINKED_LIST.add(activity);
        GdprManager.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        GdprManager.activity = activity;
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
        BaseApplication.ACTIVITY_LINKED_LIST.remove(activity);
        if (GdprManager.activity == activity) {
            GdprManager.activity = null;
        }
    }
}
