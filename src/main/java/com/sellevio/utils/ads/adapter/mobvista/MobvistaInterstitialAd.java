package com.sellevio.utils.ads.adapter.mobvista;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "mobvista" interstitial of the ads pipeline: the nads adapter MobvistaInterstitialAd does the work.
 */
public final class MobvistaInterstitialAd extends NadsInterstitialAd {
    private static final MobvistaInterstitialAd instance = new MobvistaInterstitialAd();

    public static MobvistaInterstitialAd getInstance() {
        return instance;
    }

    private MobvistaInterstitialAd() {
        super("mobvista", "mobvista", new com.sellevio.utils.nads.mobvista.MobvistaInterstitialAd());
    }
}
