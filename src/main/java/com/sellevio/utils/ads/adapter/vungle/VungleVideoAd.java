package com.sellevio.utils.ads.adapter.vungle;

import com.sellevio.utils.ads.adapter.NadsVideoAd;

/**
 * The "nvungle" rewarded video of the ads pipeline: the nads adapter VungleVideoAd does the work.
 */
public final class VungleVideoAd extends NadsVideoAd {
    private static final VungleVideoAd instance = new VungleVideoAd();

    public static VungleVideoAd getInstance() {
        return instance;
    }

    private VungleVideoAd() {
        super("nvungle", "vungle", new com.sellevio.utils.nads.vungle.VungleVideoAd());
    }
}
