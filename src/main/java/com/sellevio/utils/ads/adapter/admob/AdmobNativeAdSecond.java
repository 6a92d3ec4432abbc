package com.sellevio.utils.ads.adapter.admob;

import com.sellevio.utils.ads.adapter.NadsNativeAd;
import com.sellevio.utils.ads.model.CustomAdData;

/**
 * The "adnative" native of the ads pipeline: the nads adapter NativeAdapter does the work.
 */
public final class AdmobNativeAdSecond extends NadsNativeAd {
    private static final AdmobNativeAdSecond instance = new AdmobNativeAdSecond();

    public static AdmobNativeAdSecond getInstance() {
        return instance;
    }

    private AdmobNativeAdSecond() {
        super("adnative", "adnative", new com.sellevio.utils.nads.admob.NativeAdapter());
    }

    public String getAdUnitId() {
        return adData != null ? adData.adId : null;
    }

    /** The loaded ad of this unit as custom native data for the game, or null when none is. */
    public CustomAdData buildCustomAd(String adUnitId) {
        if (!isAdReady() || adUnitId == null || !adUnitId.equals(getAdUnitId())) {
            return null;
        }
        CustomAdData data = new CustomAdData();
        data.setAdtype(getNetworkName());
        return data;
    }
}
