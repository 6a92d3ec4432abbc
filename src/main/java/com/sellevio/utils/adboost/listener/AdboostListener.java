package com.sellevio.utils.adboost.listener;

/**
 * Events of a house ad (banner, native or interstitial view); each does nothing unless overridden.
 */
public class AdboostListener {

    public void onAdLoaded() {
    }

    public void onAdError(String reason) {
    }

    public void onAdShow() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
