package com.sellevio.utils.ads.adapter.appnext;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "annative" interstitial of the ads pipeline: the nads adapter AppnextInterstitialAd does the work.
 */
public final class AppnextNativeInterstitialAd extends NadsInterstitialAd {
    private static final AppnextNativeInterstitialAd instance = new AppnextNativeInterstitialAd();

    public static AppnextNativeInterstitialAd getInstance() {
        return instance;
    }

    private AppnextNativeInterstitialAd() {
        super("annative", "annative", new com.sellevio.utils.nads.appnext.AppnextInterstitialAd());
    }
}
