package com.sellevio.utils.ads.adapter.mobvista;

import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.mobvista.MobvistaSdkInitializer;
import com.sellevio.utils.plugin.AppInitializer;

/**
 * The Mintegral (mobvista) SDK for the ads pipeline: nads's MobvistaSdkInitializer does the work.
 */
public final class MobvistaSdk {

    private MobvistaSdk() {
    }

    /** (Re)initialises the SDK with the ids the strategy saved ("appKey_appId_unit"). */
    public static void clearCache() {
        AdConfig2 config = AdConfig2.getInstance();
        config.mobvistaAppId = AppInitializer.prefs.getString("mobvistaAppKey");
        config.mobvistaUnitId = AppInitializer.prefs.getString("mobvistaAppId");
        MobvistaSdkInitializer.init();
    }
}
