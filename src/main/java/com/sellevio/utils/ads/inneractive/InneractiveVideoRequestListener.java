/*
 * Turns the outcome of a video ad request into the owner's loaded and loading flags and into
 * listener calls. On failure it sends a no-fill notice, then an error, then the owner's own
 * failure handling.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

class InneractiveVideoRequestListener implements InneractiveAdSpot.RequestListener {

	final InneractiveVideoAd owner;

	InneractiveVideoRequestListener(InneractiveVideoAd parent) {
		owner = parent;
	}

	@Override
	public void onInneractiveFailedAdRequest(InneractiveAdSpot ad, InneractiveErrorCode errorCode) {

		owner.loaded = false;
		owner.listener.onAdNoFound(owner.adData);
		// The SDK error code is appended to the message through its string form.
		owner.listener.onAdError(owner.adData, "Failed loading Square! with error: " + errorCode, null);
		owner.onLoadFailed();
	}

	@Override
	public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot ad) {
		// Both flags are set before the callback, so isAdLoaded already returns true when
		// onAdLoadSucceeded runs. The owner itself is passed as the provider.
		owner.loaded = true;
		owner.loading = false;
		owner.listener.onAdLoadSucceeded(owner.adData, owner);
	}
}
