package com.sellevio.utils.ads.adapter.facebook;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;

/**
 * The "fbidding" interstitial of the ads pipeline: the nads adapter FbiddingInterstitial does the work.
 */
public final class FacebookBiddingAd extends NadsInterstitialAd {
    private static final FacebookBiddingAd instance = new FacebookBiddingAd();

    public static FacebookBiddingAd getInstance() {
        return instance;
    }

    private FacebookBiddingAd() {
        super("fbidding", "fbidding", new com.sellevio.utils.nads.fbidding.FbiddingInterstitial());
    }

    /** Loads the bid with the kept ad data. */
    public void load() {
        load(null);
    }
}
