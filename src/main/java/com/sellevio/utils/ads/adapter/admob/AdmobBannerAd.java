package com.sellevio.utils.ads.adapter.admob;

import com.sellevio.utils.ads.adapter.NadsBannerAd;

/**
 * The "admob" banner of the ads pipeline: the nads adapter BannerAdapter does the work.
 */
public final class AdmobBannerAd extends NadsBannerAd {
    private static final AdmobBannerAd instance = new AdmobBannerAd();

    public static AdmobBannerAd getInstance() {
        return instance;
    }

    private AdmobBannerAd() {
        super("admob", "admob", new com.sellevio.utils.nads.admob.BannerAdapter());
    }
}
