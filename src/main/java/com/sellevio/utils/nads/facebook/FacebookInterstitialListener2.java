/*
 * Maps Facebook interstitial SDK events onto the FacebookInterstitial adapter. Load and error
 * update its loading flag, which acts as its ready flag, and every forwarded event carries the
 * adapter's own ad model.
 */
package com.sellevio.utils.nads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener2 implements InterstitialAdListener {
    final FacebookInterstitial owner;

    FacebookInterstitialListener2(FacebookInterstitial interstitial) {
        this.owner = interstitial;

    }


    /**
     * Nothing is reported on display; impressions arrive through onLoggingImpression.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.owner.callback.onClosed(this.owner.ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.owner.loading = false;
        this.owner.adLoaded = false;
        // The SDK error code is sent as text, with no exception attached.
        this.owner.callback.onFailed(this.owner.ad, String.valueOf(adError.getErrorCode()), null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.owner.loading = true;
        this.owner.adLoaded = false;
        this.owner.callback.onLoaded(this.owner.ad);

    }

    @Override
    public void onAdClicked(Ad ad) {
        this.owner.callback.onClicked(this.owner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.owner.callback.onImpression(this.owner.ad);

    }
}
