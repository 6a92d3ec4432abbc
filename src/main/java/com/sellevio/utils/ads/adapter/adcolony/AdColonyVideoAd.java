package com.sellevio.utils.ads.adapter.adcolony;

import com.sellevio.utils.ads.adapter.NadsVideoAd;

/**
 * The "adcolony" rewarded video of the ads pipeline: the nads adapter AdColonyRewardedVideoAd does the work.
 */
public final class AdColonyVideoAd extends NadsVideoAd {
    private static final AdColonyVideoAd instance = new AdColonyVideoAd();

    public static AdColonyVideoAd getInstance() {
        return instance;
    }

    private AdColonyVideoAd() {
        super("adcolony", "adcolony", new com.sellevio.utils.nads.adcolony.AdColonyRewardedVideoAd());
    }
}
