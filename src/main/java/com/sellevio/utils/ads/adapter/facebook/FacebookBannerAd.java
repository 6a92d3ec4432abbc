package com.sellevio.utils.ads.adapter.facebook;

import com.sellevio.utils.ads.adapter.NadsBannerAd;

/**
 * The "facebook" banner of the ads pipeline: the nads adapter FacebookBannerAd does the work.
 */
public final class FacebookBannerAd extends NadsBannerAd {
    private static final FacebookBannerAd instance = new FacebookBannerAd();

    public static FacebookBannerAd getInstance() {
        return instance;
    }

    private FacebookBannerAd() {
        super("facebook", "facebook", new com.sellevio.utils.nads.facebook.FacebookBannerAd());
    }
}
