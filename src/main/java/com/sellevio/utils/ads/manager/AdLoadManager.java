package com.sellevio.utils.ads.manager;

import com.sellevio.utils.ads.AdManager2;
import com.sellevio.utils.ads.adapter.AdLoadInfo;

/**
 * Whether a network ad (not the self ad) of a type is ready, for AppConfig.resolveAdMode.
 */
public final class AdLoadManager {
    private static final AdLoadManager INSTANCE = new AdLoadManager();

    private AdLoadManager() {
    }

    public static AdLoadManager getInstance() {
        return INSTANCE;
    }

    public boolean hasAd(String type) {
        for (AdLoadInfo ad : AdManager2.getInstance().getEffectiveAdList(type, null)) {
            if (!"fineadboost".equals(ad.getName())) {
                return true;
            }
        }
        return false;
    }
}
