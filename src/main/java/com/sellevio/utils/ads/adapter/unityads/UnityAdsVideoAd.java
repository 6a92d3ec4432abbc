package com.sellevio.utils.ads.adapter.unityads;

import com.sellevio.utils.ads.adapter.NadsVideoAd;

/**
 * The "unityads" rewarded video of the ads pipeline: the nads adapter UnityVideoAd does the work.
 */
public final class UnityAdsVideoAd extends NadsVideoAd {
    private static final UnityAdsVideoAd instance = new UnityAdsVideoAd();

    public static UnityAdsVideoAd getInstance() {
        return instance;
    }

    private UnityAdsVideoAd() {
        super("unityads", "unityads", new com.sellevio.utils.nads.unity.UnityVideoAd());
    }
}
