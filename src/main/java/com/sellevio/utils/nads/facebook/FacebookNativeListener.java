/*
 * Receives Facebook native SDK events for FacebookNative. It decides whether a loaded ad is usable
 * and forwards load, error and click events to the owner's callback with the owner's ad model.
 */
package com.sellevio.utils.nads.facebook;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.sellevio.utils.log.Logger;

class FacebookNativeListener implements NativeAdListener {
    final FacebookNative owner;

    FacebookNativeListener(FacebookNative nativeAd) {
        this.owner = nativeAd;

    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.owner.adLoaded = false;
        // An ad with no advertiser name or no body text is reported as no fill and left not ready,
        // because setPage displays those two fields.
        if (this.owner.nativeAd == null || TextUtils.isEmpty(this.owner.nativeAd.getAdvertiserName()) ||
                TextUtils.isEmpty(this.owner.nativeAd.getAdBodyText())) {
            this.owner.loading = false;
            this.owner.callback.onNoFill(this.owner.ad);
        } else {
            this.owner.loading = true;
            this.owner.callback.onLoaded(this.owner.ad);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.owner.loading = false;
        this.owner.adLoaded = false;
        // The SDK error code is passed as text, with no exception.
        this.owner.callback.onFailed(this.owner.ad, String.valueOf(adError.getErrorCode()), null);

    }

    @Override
    public void onAdClicked(Ad ad) {
        this.owner.callback.onClicked(this.owner.ad);
    }

    /**
     * Left empty, because FacebookNative.setPage reports the impression when it renders.
     */
    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        if (Logger.isDebug()) {
            Logger.debug("FacebookNative ad finished downloading all assets.");
        }
    }
}
