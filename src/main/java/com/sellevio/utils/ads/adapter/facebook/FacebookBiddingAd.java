package com.sellevio.utils.ads.adapter.facebook;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.fbidding.FbiddingInterstitial;
import com.sellevio.utils.nads.model.CachedAd;

/**
 * The "fbidding" interstitial of the ads pipeline: the nads adapter FbiddingInterstitial does the work.
 */
public final class FacebookBiddingAd extends NadsInterstitialAd {
    private static final FacebookBiddingAd instance = new FacebookBiddingAd(new FbiddingInterstitial());

    private final FbiddingInterstitial bidding;

    public static FacebookBiddingAd getInstance() {
        return instance;
    }

    private FacebookBiddingAd(FbiddingInterstitial bidding) {
        super("fbidding", "fbidding", bidding);
        this.bidding = bidding;
    }

    /** Loads the bid with the kept ad data. */
    public void load() {
        load(null);
    }

    /** The price of the bid the adapter holds (0 without one). */
    @Override
    public float getPrice() {
        AdBase ad = bidding.getAd();
        return ad instanceof CachedAd ? (float) ((CachedAd) ad).score : 0f;
    }
}
