/*
 * Static helpers shared by the Vungle adapters and callbacks. It starts the SDK at most once at a
 * time, applying the consent setting first, and records progress in a flag that VungleInitCallback
 * clears. It also parses placement ids from ad ids and finds configured ads by a hash key. After a
 * successful init, it asks the ad manager to request the cache for each ad type that has a cached
 * Vungle adapter.
 */
package com.sellevio.utils.nads.vungle;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;

public class VungleManager {
    /**
     * Package-private so VungleInitCallback can clear it; it is set right after Vungle.init
     * returns.
     */
    static boolean initializing = false;

    public static void init() {
        // Prevents a second Vungle.init while the first has not yet reported through its callback.
        if (initializing) {
            if (Logger.isEnabled()) Logger.debug("NGAds_VungleSDK now is init loading....");
            return;
        }

        if (!Vungle.isInitialized()) {
            try {
                final AdConfig2 adConfig2 = AdConfig2.getInstance();
                String appId = adConfig2.vungleAppId;
                // An empty app id is only logged, and the flag stays false.
                if (TextUtils.isEmpty(appId)) {
                    if (Logger.isEnabled()) Logger.debug("NGAds_VungleSDK vungleAppId is null!");
                } else {
                    // Consent is set before Vungle.init, from Config.gdprAgreed as it is at the time
                    // of this call.
                    if (Config.gdprAgreed) {
                        Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                    } else {
                        Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                    }
                    Vungle.init(appId, AppInitializer.application, createInitCallback());
                    // If Vungle.init throws, this line is skipped and the flag stays false, so the
                    // next call tries again.
                    initializing = true;
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    private static InitCallback createInitCallback() {
        return new VungleInitCallback();
    }

    protected static String parsePlacementId(String adId) {
        String zoneId = null;
        if (!TextUtils.isEmpty(adId)) {
            // Everything after the first underscore is kept: "vungle_abc_1" gives "abc_1". A
            // leading underscore (index 0) or no underscore gives null, and a trailing underscore
            // gives an empty string.
            int index = adId.indexOf("_");
            if (index > 0) {
                try {
                    zoneId = adId.substring(index + 1);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }
        return zoneId;
    }

    protected static AdBase getAdBase(String adType, String placementId) {
        // The type is part of the key, "vungle" + placement + type, so one placement can map to
        // separate interstitial and native entries.
        if (!TextUtils.isEmpty(placementId)) return AdConfig2.getInstance().adsByHash.get(("vungle" + placementId + adType).hashCode());

        return null;
    }

    /**
     * Walks every per-type list of cached ads in the config and requests the cache at most once
     * per type.
     */
    static void reloadReadyAds() {
        if (AdConfig2.getInstance().adsByType != null) {
            int adTypeSize = AdConfig2.getInstance().adsByType.size();
            if (adTypeSize > 0) {
                for (int index = 0; index < adTypeSize; index++) {
                    ArrayList<CachedAd> adPlacements = AdConfig2.getInstance().adsByType.valueAt(index);
                    if (adPlacements != null) {
                        int vungleAdSize = adPlacements.size();
                        if (vungleAdSize > 0) {
                            for (int j = 0; j < vungleAdSize; j++) {
                                CachedAd cachedAd = adPlacements.get(j);
                                if ("vungle".equals(cachedAd.name)) {
                                    AdAdapter adapter = AdManager.getInstance().getCachedAdapter(cachedAd);
                                    if (adapter != null) {
                                        AdManager.getInstance().requestCache(cachedAd.type, "vungle");
                                        // One request per type is enough, so the scan moves on to
                                        // the next type after the first Vungle entry that has a
                                        // cached adapter.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
