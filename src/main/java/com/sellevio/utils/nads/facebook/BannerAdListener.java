/*
 * Relays Facebook banner SDK events to the owning FacebookBannerAd. It updates the owner's load
 * flags and forwards each event to the owner's callback with the owner's ad model, not the SDK's
 * Ad object.
 */
package com.sellevio.utils.nads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class BannerAdListener implements AdListener {
    final FacebookBannerAd owner;

    BannerAdListener(FacebookBannerAd banner) {
        this.owner = banner;

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Setting loading to true marks the banner as loaded; autoLoad is also cleared.
        this.owner.loading = true;
        this.owner.autoLoad = false;
        this.owner.adLoaded = false;

        this.owner.callback.onLoaded(this.owner.ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.owner.loading = false;
        this.owner.adLoaded = false;
        // The numeric SDK error code is passed as text, with no exception attached.
        this.owner.callback.onFailed(this.owner.ad, String.valueOf(adError.getErrorCode()), null);

    }

    @Override
    public void onAdClicked(Ad ad) {
        this.owner.callback.onClicked(this.owner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
