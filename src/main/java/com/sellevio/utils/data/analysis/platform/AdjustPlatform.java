/*
 * init reads the token and environment through Config and starts Adjust with the application
 * object from AppInitializer; sendEvent passes each event directly to Adjust.trackEvent.
 */
package com.sellevio.utils.data.analysis.platform;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;

/**
 * Adjust: started with the manifest's ADJUST_APPTOKEN and ADJUST_ENVIRONMENT ("production", else
 * "sandbox"); the SDK's events go to it.
 */
public final class AdjustPlatform {

    private AdjustPlatform() {
    }

    public static void init() {
        String appToken = Config.getString("ADJUST_APPTOKEN");
        // A missing or empty token ends init before any Adjust configuration is created.
        if (TextUtils.isEmpty(appToken)) {
            Logger.warn("Analytics adjust - ADJUST_APPTOKEN is empty, adjust is not started");
            return;
        }
        // Any other value, a missing one included, selects sandbox; the comparison is
        // case-sensitive.
        String environment = "production".equals(Config.getString("ADJUST_ENVIRONMENT")) ? "production" : "sandbox";
        Logger.debug("Analytics adjust init, environment=" + environment);
        Adjust.onCreate(new AdjustConfig(AppInitializer.application, appToken, environment));
    }

    public static void sendEvent(AdjustEvent event) {
        Adjust.trackEvent(event);
    }
}
