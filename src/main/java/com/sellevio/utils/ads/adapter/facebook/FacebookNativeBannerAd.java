package com.sellevio.utils.ads.adapter.facebook;

import com.sellevio.utils.ads.adapter.NadsBannerAd;

/**
 * The "fbnative" banner of the ads pipeline: the nads adapter FacebookNativeBannerAd does the work.
 */
public final class FacebookNativeBannerAd extends NadsBannerAd {
    private static final FacebookNativeBannerAd instance = new FacebookNativeBannerAd();

    public static FacebookNativeBannerAd getInstance() {
        return instance;
    }

    private FacebookNativeBannerAd() {
        super("fbnative", "fbnative", new com.sellevio.utils.nads.facebook.FacebookNativeBannerAd());
    }
}
