package com.sellevio.utils.data.analysis.platform;

import android.content.Context;

import com.sellevio.utils.log.Logger;
import com.umeng.analytics.game.UMGameAgent;

/**
 * Umeng game analytics: its start and the sessions of the activity. Until it is started (after
 * the user's consent where that applies) no session is reported.
 */
public final class UmengPlatform {
    /**
     * The usage scenario the game sets (AnalyticsManager.setUmengValue).
     */
    public static int scenario = 0;
    private static boolean started = false;

    private UmengPlatform() {
    }

    public static void init(Context context) {
        Logger.debug("Analytics umeng init, scenario=" + scenario);
        UMGameAgent.init(context);
        started = true;
    }

    public static void onResume(Context context) {
        if (started) {
            UMGameAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (started) {
            UMGameAgent.onPause(context);
        }
    }

    public static void onExit(Context context) {
        if (started) {
            UMGameAgent.onKillProcess(context);
        }
    }
}
