/*
 * Handles NativeBannerAd events for FacebookNativeBannerAd. On load it clears adLoaded and builds
 * the banner view through updateAdView before reporting success, so the view exists when the
 * callback runs. Errors clear both flags and pass the SDK error code as text.
 */
package com.sellevio.utils.nads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class FacebookNativeBannerListener implements NativeAdListener {

    final FacebookNativeBannerAd owner;

    FacebookNativeBannerListener(FacebookNativeBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        owner.loading = false;
        owner.adLoaded = false;

        owner.callback.onAdError(owner.ad, String.valueOf(adError.getErrorCode()), null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        owner.adLoaded = false;
        owner.updateAdView();

        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.callback.onAdClicked(owner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
