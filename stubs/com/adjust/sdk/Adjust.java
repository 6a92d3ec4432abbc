package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust attribution SDK (an outside analytics service): once started, it writes
 * each tracked event (token, revenue, order id, callback parameters) to the Android log; events
 * before the start are dropped, as the SDK does.
 */
public class Adjust {
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i("Adjust", "started, app token " + adjustConfig.appToken + ", " + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w("Adjust", "not started, event " + event.token + " dropped");
            return;
        }
        Log.i("Adjust", "trackEvent " + event.token
                + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency)
                + (event.orderId == null ? "" : " order " + event.orderId)
                + " " + event.callbackParameters);
    }
}
