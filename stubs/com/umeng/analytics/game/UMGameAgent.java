package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng game analytics service (an outside analytics service): it writes each
 * reported event, its start and each session (resume to pause, with its length) to the Android log.
 */
public class UMGameAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("UMGameAgent", "onEvent " + eventId);
    }

    private static long sessionStart;

    public static void init(Context context) {
        Log.i("UMGameAgent", "init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        sessionStart = System.currentTimeMillis();
        Log.i("UMGameAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("UMGameAgent", "onPause " + context.getClass().getSimpleName() + ", session " + (System.currentTimeMillis() - sessionStart) + " ms");
    }

    public static void onKillProcess(Context context) {
        Log.i("UMGameAgent", "onKillProcess");
    }
}
