package com.sellevio.utils.ads.adapter.appnext;

import com.sellevio.utils.ads.adapter.NadsVideoAd;

/**
 * The "appnext" rewarded video of the ads pipeline: the nads adapter AppnextRewardedAd does the work.
 */
public final class AppnextVideoAd extends NadsVideoAd {
    private static final AppnextVideoAd instance = new AppnextVideoAd();

    public static AppnextVideoAd getInstance() {
        return instance;
    }

    private AppnextVideoAd() {
        super("appnext", "appnext", new com.sellevio.utils.nads.appnext.AppnextRewardedAd());
    }
}
