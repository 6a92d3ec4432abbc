package com.sellevio.utils.ads.adapter;

/**
 * An interstitial of the ads pipeline: shown with showAd(page).
 */
public abstract class AbstractInterstitialAd extends AdLoadInfo {

    /** Whether it holds an ad for this page. */
    public boolean hasAd(String page) {
        return isAdReady();
    }

    public boolean isReady(String page) {
        return hasAd(page);
    }
}
