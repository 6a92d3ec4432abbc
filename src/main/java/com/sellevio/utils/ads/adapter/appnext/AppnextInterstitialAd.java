package com.sellevio.utils.ads.adapter.appnext;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "appnext" interstitial of the ads pipeline: the nads adapter AppnextFullscreenAd does the work.
 */
public final class AppnextInterstitialAd extends NadsInterstitialAd {
    private static final AppnextInterstitialAd instance = new AppnextInterstitialAd();

    public static AppnextInterstitialAd getInstance() {
        return instance;
    }

    private AppnextInterstitialAd() {
        super("appnext", "appnext", new com.sellevio.utils.nads.appnext.AppnextFullscreenAd());
    }
}
