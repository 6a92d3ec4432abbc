/*
 * Receives the result of a fullscreen video request and updates the adapter's flags. Both paths
 * set adLoaded to false. loading carries the outcome, and isReady returns it.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

class VideoAdRequestListener implements InneractiveAdSpot.RequestListener {

    final InneractiveVideoAd ad;

    VideoAdRequestListener(InneractiveVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
        // loading is cleared so isReady reports false; the SDK error code is appended to the
        // failure message.
        this.ad.loading = false;
        this.ad.adLoaded = false;
        this.ad.callback.onAdFailed(this.ad.ad, "Failed loading Square! with error: " + errorCode, null);
    }

    @Override
    public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
        // loading is set so isReady reports true until dismissal clears it.
        this.ad.loading = true;
        this.ad.adLoaded = false;
        this.ad.callback.onAdLoaded(this.ad.ad);
    }
}
