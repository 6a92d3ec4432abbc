package com.sellevio.utils.ads.adapter.admob;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "admob" interstitial of the ads pipeline: the nads adapter InterstitialAdapter does the work.
 */
public final class AdmobInterstitialAd extends NadsInterstitialAd {
    private static final AdmobInterstitialAd instance = new AdmobInterstitialAd();

    public static AdmobInterstitialAd getInstance() {
        return instance;
    }

    private AdmobInterstitialAd() {
        super("admob", "admob", new com.sellevio.utils.nads.admob.InterstitialAdapter());
    }
}
