package com.sellevio.utils.ads.adapter.vungle;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "nvungle" interstitial of the ads pipeline: the nads adapter VungleInterstitialAd does the work.
 */
public final class VungleInterstitialAd extends NadsInterstitialAd {
    private static final VungleInterstitialAd instance = new VungleInterstitialAd();

    public static VungleInterstitialAd getInstance() {
        return instance;
    }

    private VungleInterstitialAd() {
        super("nvungle", "vungle", new com.sellevio.utils.nads.vungle.VungleInterstitialAd());
    }
}
