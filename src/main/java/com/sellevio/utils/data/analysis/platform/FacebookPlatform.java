/*
 * Reports the app's activation to Facebook app events with the application object from
 * AppInitializer, after writing a debug line.
 */
package com.sellevio.utils.data.analysis.platform;

import com.facebook.appevents.AppEventsLogger;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;

/**
 * Facebook app events: the app's activation.
 */
public final class FacebookPlatform {

    private FacebookPlatform() {
    }

    public static void activate() {
        Logger.debug("Analytics facebook activate");
        AppEventsLogger.activateApp(AppInitializer.application);
    }
}
