/*
 * Maps Mintegral interstitial events onto MobvistaInterstitialAd. A successful load sets loading,
 * which isReady returns, while a load failure, a show failure or a close clears it. Failures reach
 * onAdError with the SDK message, and show, close and click are forwarded to the callback.
 */
package com.sellevio.utils.nads.mobvista;

import com.mintegral.msdk.out.InterstitialListener;

class MobvistaInterstitialListener implements InterstitialListener{
    final MobvistaInterstitialAd owner;

    MobvistaInterstitialListener(MobvistaInterstitialAd owner) {
        this.owner = owner;
    }

    public void onInterstitialLoadSuccess() {
        owner.loading = true;
        owner.adLoaded = false;
        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    public void onInterstitialLoadFail(String message) {
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdError(owner.ad, message, null);
    }

    public void onInterstitialShowSuccess() {
        owner.callback.onAdShow(owner.ad);
    }

    public void onInterstitialShowFail(String message) {
        owner.adLoaded = false;
        owner.loading = false;
        owner.callback.onAdError(owner.ad, message, null);
    }

    /**
     * Closing clears loading but leaves adLoaded unchanged, so another preload must succeed before
     * isReady is true again.
     */
    public void onInterstitialClosed() {
        owner.loading = false;
        owner.callback.onAdClosed(owner.ad);
    }

    public void onInterstitialAdClick() {
        owner.callback.onAdClicked(owner.ad);
    }
}
