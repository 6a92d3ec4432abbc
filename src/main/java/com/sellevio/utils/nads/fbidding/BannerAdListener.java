/*
 * Relays the banner view's load, error and click events to the owning FbiddingBanner's callback,
 * setting that banner's flags first.
 */
package com.sellevio.utils.nads.fbidding;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class BannerAdListener implements AdListener {
    final FbiddingBanner outer;

    BannerAdListener(FbiddingBanner framebanner) {
        this.outer = framebanner;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.outer.loading = false;
        this.outer.adLoaded = false;
        this.outer.callback.onAdError(this.outer.ad, adError.getErrorCode() + " Message: ->" + adError.getErrorMessage(), null);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // isReady returns loading, so the banner counts as ready only after this point;
        // loadEnabled false makes onLoadStarted return early until reloadAd sets it back.
        this.outer.loading = true;
        this.outer.loadEnabled = false;
        this.outer.adLoaded = false;
        this.outer.callback.onAdLoaded(this.outer.ad);
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.outer.callback.onAdClicked(this.outer.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

}
