package com.sellevio.utils.ads.adapter.appnext;

import com.sellevio.utils.ads.adapter.NadsNativeAd;

/**
 * The "appnext" native of the ads pipeline: the nads adapter AppnextNativeAd does the work.
 */
public final class AppnextNativeAd extends NadsNativeAd {
    private static final AppnextNativeAd instance = new AppnextNativeAd();

    public static AppnextNativeAd getInstance() {
        return instance;
    }

    private AppnextNativeAd() {
        super("appnext", "appnext", new com.sellevio.utils.nads.appnext.AppnextNativeAd());
    }
}
