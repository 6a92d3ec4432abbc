package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the GameAnalytics SDK (an outside analytics service): its start goes to the
 * Android log.
 */
public class GameAnalytics {
    private static boolean infoLog;

    public static void setEnabledInfoLog(boolean flag) {
        infoLog = flag;
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i("GameAnalytics", "initialized, game key " + gameKey + (activity == null ? "" : " on " + activity.getClass().getSimpleName())
                + (infoLog ? ", info log on" : ""));
    }
}
