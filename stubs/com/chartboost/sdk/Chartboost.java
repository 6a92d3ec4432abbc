package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the Chartboost SDK's entry (an outside ad service, not part of this project): a
 * start with an app id and a signature makes the SDK started; the activity hooks only log. Its
 * ads are {@link ChartboostAd}s.
 */
public class Chartboost {

    private static boolean started;

    public static void start(Context context, String appId, String appSignature) {
        started = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
        Log.i("Chartboost", "start " + appId + (started ? ": started" : ": refused"));
    }

    public static boolean isStarted() {
        return started;
    }

    public static void onCreate(Activity activity) {
        Log.i("Chartboost", "onCreate " + activity.getLocalClassName());
    }

    public static void onStart(Activity activity) {
        Log.i("Chartboost", "onStart " + activity.getLocalClassName());
    }

    public static void onStop(Activity activity) {
        Log.i("Chartboost", "onStop " + activity.getLocalClassName());
    }
}
