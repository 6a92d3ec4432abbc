package com.sellevio.utils.ads.adapter.admob;

import com.sellevio.utils.ads.adapter.NadsVideoAd;

/**
 * The "admob" rewarded video of the ads pipeline: the nads adapter RewardedVideoAdapter does the work.
 */
public final class AdmobVideoAd extends NadsVideoAd {
    private static final AdmobVideoAd instance = new AdmobVideoAd();

    public static AdmobVideoAd getInstance() {
        return instance;
    }

    private AdmobVideoAd() {
        super("admob", "admob", new com.sellevio.utils.nads.admob.RewardedVideoAdapter());
    }
}
