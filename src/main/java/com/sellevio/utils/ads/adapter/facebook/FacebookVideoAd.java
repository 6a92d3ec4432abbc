package com.sellevio.utils.ads.adapter.facebook;

import com.sellevio.utils.ads.adapter.NadsVideoAd;

/**
 * The "facebook" rewarded video of the ads pipeline: the nads adapter FacebookRewarded does the work.
 */
public final class FacebookVideoAd extends NadsVideoAd {
    private static final FacebookVideoAd instance = new FacebookVideoAd();

    public static FacebookVideoAd getInstance() {
        return instance;
    }

    private FacebookVideoAd() {
        super("facebook", "facebook", new com.sellevio.utils.nads.facebook.FacebookRewarded());
    }
}
