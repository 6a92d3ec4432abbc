package com.sellevio.utils.ads.adapter.mobvista;

import com.sellevio.utils.ads.adapter.NadsVideoAd;

/**
 * The "mobvista" rewarded video of the ads pipeline: the nads adapter MobvistaRewardVideoAd does the work.
 */
public final class MobvistaVideoAd extends NadsVideoAd {
    private static final MobvistaVideoAd instance = new MobvistaVideoAd();

    public static MobvistaVideoAd getInstance() {
        return instance;
    }

    private MobvistaVideoAd() {
        super("mobvista", "mobvista", new com.sellevio.utils.nads.mobvista.MobvistaRewardVideoAd());
    }
}
