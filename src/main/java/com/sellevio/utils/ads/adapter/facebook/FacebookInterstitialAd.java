package com.sellevio.utils.ads.adapter.facebook;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "facebook" interstitial of the ads pipeline: the nads adapter FacebookInterstitial does the work.
 */
public final class FacebookInterstitialAd extends NadsInterstitialAd {
    private static final FacebookInterstitialAd instance = new FacebookInterstitialAd();

    public static FacebookInterstitialAd getInstance() {
        return instance;
    }

    private FacebookInterstitialAd() {
        super("facebook", "facebook", new com.sellevio.utils.nads.facebook.FacebookInterstitial());
    }
}
