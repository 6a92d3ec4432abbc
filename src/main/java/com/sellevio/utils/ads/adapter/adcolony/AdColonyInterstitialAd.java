package com.sellevio.utils.ads.adapter.adcolony;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "adcolony" interstitial of the ads pipeline: the nads adapter AdColonyInterstitialAd does the work.
 */
public final class AdColonyInterstitialAd extends NadsInterstitialAd {
    private static final AdColonyInterstitialAd instance = new AdColonyInterstitialAd();

    public static AdColonyInterstitialAd getInstance() {
        return instance;
    }

    private AdColonyInterstitialAd() {
        super("adcolony", "adcolony", new com.sellevio.utils.nads.adcolony.AdColonyInterstitialAd());
    }
}
