/*
 * Forwards adboost interstitial events to FineAdBoostInterstitialAd's callback. Only onAdShow
 * changes owner state, clearing adLoaded before reporting the show; loading is never touched.
 */
package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.adboost.listener.AdboostListener;

class InterstitialAdListener2 extends AdboostListener{
    final FineAdBoostInterstitialAd owner;

    InterstitialAdListener2(FineAdBoostInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        owner.adLoaded = false;
        owner.callback.onAdShow(owner.ad);
    }

    @Override
    public void onAdClosed() {
        owner.callback.onAdClosed(owner.ad);
    }

    @Override
    public void onAdError(String reason) {
        owner.callback.onAdError(owner.ad, reason, null);
    }

    /**
     * A successful load is reported without setting any flag, because the owner's isReady asks
     * InterstitialAd instead.
     */
    @Override
    public void onAdLoaded() {
        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdClicked() {
        owner.callback.onAdClicked(owner.ad);
    }
}
