package com.sellevio.utils.ads.common;

/**
 * The Vungle app id of the ads pipeline, taken from the strategy's "nvungle" ad id ("appId_placement").
 */
public final class VungleConfig {
    public static String nvungleAppId;

    private VungleConfig() {
    }
}
