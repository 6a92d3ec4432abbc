/*
 * Receives the result of a native spot request and updates the adapter's flags. Both paths set
 * adLoaded to false. loading carries the outcome, and isReady returns it.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

class NativeRequestListener implements InneractiveAdSpot.RequestListener {

    final InneractiveNativeAd banner;

    NativeRequestListener(InneractiveNativeAd banner) {
        this.banner = banner;
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        // loading is cleared so isReady reports false; the SDK error code is appended to the
        // failure message.
        banner.loading = false;
        banner.adLoaded = false;
        banner.callback.onAdFailed(banner.ad, "Failed loading Square! with error: " + errorCode, null);
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        // loading is set so isReady reports true until setPage shows the ad.
        banner.loading = true;
        banner.adLoaded = false;
        banner.callback.onAdLoaded(banner.ad);
    }
}
