package com.sellevio.utils.ads.adapter.admob;

import com.sellevio.utils.ads.adapter.NadsNativeAd;

/**
 * The "admob" native of the ads pipeline: the nads adapter MediumRectangleAdapter does the work.
 */
public final class AdmobNativeAd extends NadsNativeAd {
    private static final AdmobNativeAd instance = new AdmobNativeAd();

    public static AdmobNativeAd getInstance() {
        return instance;
    }

    private AdmobNativeAd() {
        super("admob", "admob", new com.sellevio.utils.nads.admob.MediumRectangleAdapter());
    }
}
