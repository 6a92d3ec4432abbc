package com.sellevio.utils.ads.adapter.admob;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "adnative" interstitial of the ads pipeline: the nads adapter AdmobNativeInterstitial does the work.
 */
public final class AdmobNativeInterstitialAd extends NadsInterstitialAd {
    private static final AdmobNativeInterstitialAd instance = new AdmobNativeInterstitialAd();

    public static AdmobNativeInterstitialAd getInstance() {
        return instance;
    }

    private AdmobNativeInterstitialAd() {
        super("adnative", "adnative", new com.sellevio.utils.nads.admob.AdmobNativeInterstitial());
    }
}
