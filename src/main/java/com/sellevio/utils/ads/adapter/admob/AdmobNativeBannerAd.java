package com.sellevio.utils.ads.adapter.admob;

import com.sellevio.utils.ads.adapter.NadsBannerAd;

/**
 * The "adnative" banner of the ads pipeline: the nads adapter AdmobNativeBanner does the work.
 */
public final class AdmobNativeBannerAd extends NadsBannerAd {
    private static final AdmobNativeBannerAd instance = new AdmobNativeBannerAd();

    public static AdmobNativeBannerAd getInstance() {
        return instance;
    }

    private AdmobNativeBannerAd() {
        super("adnative", "adnative", new com.sellevio.utils.nads.admob.AdmobNativeBanner());
    }
}
