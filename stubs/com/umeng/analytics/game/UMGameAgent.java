package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng game analytics service (an outside analytics service): it writes each
 * reported event to the Android log.
 */
public class UMGameAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("UMGameAgent", "onEvent " + eventId);
    }
}
