/*
 * Relays Facebook NativeAd events for the native interstitial to its owner's callback and keeps
 * the owner's flags in step. A load success sets loading to true, which is what the owner's
 * isReady reports; an error clears it and passes the SDK error code as text.
 */
package com.sellevio.utils.nads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.sellevio.utils.log.Logger;

class FacebookInterstitialListener implements NativeAdListener {

    final FacebookNativeInterstitialAd owner;

    FacebookInterstitialListener(FacebookNativeInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        if (Logger.isDebug()) {
            Logger.debug("FBInterstital Native ad finished downloading all assets.");
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        owner.loading = false;
        owner.adLoaded = false;

        owner.callback.onAdError(owner.ad, String.valueOf(adError.getErrorCode()), null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // loading is the readiness flag here; the owner's setPage resets it after the dialog is
        // shown.
        owner.loading = true;
        owner.adLoaded = false;
        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.callback.onAdClicked(owner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        owner.callback.onAdShow(owner.ad);
    }
}
