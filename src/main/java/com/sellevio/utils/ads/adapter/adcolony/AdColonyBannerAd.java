package com.sellevio.utils.ads.adapter.adcolony;

import com.sellevio.utils.ads.adapter.NadsBannerAd;

/**
 * The "adcolony" banner of the ads pipeline: the nads adapter AdColonyBanner does the work.
 */
public final class AdColonyBannerAd extends NadsBannerAd {
    private static final AdColonyBannerAd instance = new AdColonyBannerAd();

    public static AdColonyBannerAd getInstance() {
        return instance;
    }

    private AdColonyBannerAd() {
        super("adcolony", "adcolony", new com.sellevio.utils.nads.adcolony.AdColonyBanner());
    }
}
