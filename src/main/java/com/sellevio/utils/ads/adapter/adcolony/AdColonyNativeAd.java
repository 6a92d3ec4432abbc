package com.sellevio.utils.ads.adapter.adcolony;

import com.sellevio.utils.ads.adapter.NadsNativeAd;

/**
 * The "adcolony" native of the ads pipeline: the nads adapter AdColonyNativeAd does the work.
 */
public final class AdColonyNativeAd extends NadsNativeAd {
    private static final AdColonyNativeAd instance = new AdColonyNativeAd();

    public static AdColonyNativeAd getInstance() {
        return instance;
    }

    private AdColonyNativeAd() {
        super("adcolony", "adcolony", new com.sellevio.utils.nads.adcolony.AdColonyNativeAd());
    }
}
