package com.sellevio.utils.ads.adapter.ironsource;

import com.sellevio.utils.ads.adapter.NadsVideoAd;

/**
 * The "ironsrc" rewarded video of the ads pipeline: the nads adapter IronSourceRewardedVideoAd does the work.
 */
public final class IronSourceVideoAd extends NadsVideoAd {
    private static final IronSourceVideoAd instance = new IronSourceVideoAd();

    public static IronSourceVideoAd getInstance() {
        return instance;
    }

    private IronSourceVideoAd() {
        super("ironsrc", "ironsrc", new com.sellevio.utils.nads.ironsource.IronSourceRewardedVideoAd());
    }
}
