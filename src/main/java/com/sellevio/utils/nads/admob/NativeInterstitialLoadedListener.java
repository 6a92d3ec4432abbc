/*
 * Receives the loaded native ad for the interstitial, stores it and marks it ready so the next
 * setPage call can show it.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeInterstitialLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final AdmobNativeInterstitial interstitial;

    NativeInterstitialLoadedListener(AdmobNativeInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd e) {
        interstitial.nativeAd = e;
        // loading set to true is what isReady checks in setPage before building and showing the
        // dialog.
        interstitial.loading = true;
        interstitial.adLoaded = false;
        interstitial.callback.onAdLoadSucceeded(interstitial.ad);
    }
}
