package com.sellevio.utils.data.analysis.platform;

import android.app.Activity;

import com.gameanalytics.sdk.GameAnalytics;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;

/**
 * GameAnalytics: started on the activity with the manifest's GA_GAME_KEY and GA_SECRET_KEY.
 */
public final class GameAnalyticsPlatform {
    /**
     * GameAnalytics' own info log (AnalyticsManager.setGameAnalyticsFlag).
     */
    public static boolean enabled = false;

    private GameAnalyticsPlatform() {
    }

    public static void init(Activity activity) {
        Logger.debug("Analytics gameanalytics init, info log=" + enabled);
        GameAnalytics.setEnabledInfoLog(enabled);
        GameAnalytics.initializeWithGameKey(activity, Config.getString("GA_GAME_KEY"), Config.getString("GA_SECRET_KEY"));
    }
}
