package com.sellevio.utils.ads.adapter.ironsource;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "ironsrc" interstitial of the ads pipeline: the nads adapter IronSourceInterstitialAd does the work.
 */
public final class IronSourceInterstitialAd extends NadsInterstitialAd {
    private static final IronSourceInterstitialAd instance = new IronSourceInterstitialAd();

    public static IronSourceInterstitialAd getInstance() {
        return instance;
    }

    private IronSourceInterstitialAd() {
        super("ironsrc", "ironsrc", new com.sellevio.utils.nads.ironsource.IronSourceInterstitialAd());
    }
}
