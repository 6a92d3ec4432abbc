package com.sellevio.utils.ads.adapter.facebook;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "fbnative" interstitial of the ads pipeline: the nads adapter FacebookNativeInterstitialAd does the work.
 */
public final class FacebookNativeInterstitialAd extends NadsInterstitialAd {
    private static final FacebookNativeInterstitialAd instance = new FacebookNativeInterstitialAd();

    public static FacebookNativeInterstitialAd getInstance() {
        return instance;
    }

    private FacebookNativeInterstitialAd() {
        super("fbnative", "fbnative", new com.sellevio.utils.nads.facebook.FacebookNativeInterstitialAd());
    }
}
