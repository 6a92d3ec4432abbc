/*
 * Consent and GDPR calls only log, the activity hooks do nothing, and connect() returns true at
 * once whatever the key, deciding success later on the main thread.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy SDK (an outside ad network): connect() succeeds on the main thread when
 * given an SDK key (fails without one); placements are {@link TJPlacement}s.
 */
public class Tapjoy {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean connected;

    public static void setUserConsent(String consent) {
        Log.i("Tapjoy", "setUserConsent " + consent);
    }

    public static void subjectToGDPR(boolean subject) {
        Log.i("Tapjoy", "subjectToGDPR " + subject);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean connect(Context context, final String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                connected = sdkKey != null && !sdkKey.isEmpty();
                if (listener == null) return;
                if (connected) listener.onConnectSuccess();
                else listener.onConnectFailure();
            }
        });
        return true;
    }

    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
