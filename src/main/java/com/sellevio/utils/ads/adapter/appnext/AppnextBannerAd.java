package com.sellevio.utils.ads.adapter.appnext;

import com.sellevio.utils.ads.adapter.NadsBannerAd;

/**
 * The "annative" banner of the ads pipeline: the nads adapter AppnextBannerAd does the work.
 */
public final class AppnextBannerAd extends NadsBannerAd {
    private static final AppnextBannerAd instance = new AppnextBannerAd();

    public static AppnextBannerAd getInstance() {
        return instance;
    }

    private AppnextBannerAd() {
        super("annative", "annative", new com.sellevio.utils.nads.appnext.AppnextBannerAd());
    }
}
