package com.sellevio.utils.ads.adapter.adcolony;

import com.sellevio.utils.nads.adcolony.AdColonyInitializer;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;

/**
 * The AdColony SDK for the ads pipeline: nads's AdColonyInitializer does the work.
 */
public final class AdColonySdk {

    private AdColonySdk() {
    }

    /** Configures the SDK with the app id and zones the strategy saved ("appId_zone"). */
    public static void clearCache() {
        AdConfig2 config = AdConfig2.getInstance();
        config.adcolonyAppId = AppInitializer.prefs.getString("adcolonyAppId");
        config.adcolonyZones = AppInitializer.prefs.getString("adcolonyZoneId");
        AdColonyInitializer.initialize();
    }
}
