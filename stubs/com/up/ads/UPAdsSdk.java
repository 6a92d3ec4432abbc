package com.up.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the UPLTV SDK's entry (an outside ad service, not part of this project): init with
 * an app key makes the SDK ready; the activity hook only logs. Its videos are {@link UPVideoAd}s.
 */
public class UPAdsSdk {

    private static boolean initialized;

    public static void init(Activity activity, String appKey) {
        initialized = !TextUtils.isEmpty(appKey);
        Log.i("UPAdsSdk", "init " + appKey + (initialized ? ": ready" : ": refused"));
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void onCreate(Activity activity) {
        Log.i("UPAdsSdk", "onCreate " + activity.getLocalClassName());
    }
}
