/*
 * Turns the outcome of a native ad request into the owner's loaded and loading flags and into
 * listener calls. On failure it sends a no-fill notice, then an error carrying the SDK error code,
 * then the owner's own failure handling.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

class NativeRequestListener implements InneractiveAdSpot.RequestListener {
	
	final InneractiveNativeAd owner;

	NativeRequestListener(InneractiveNativeAd parent) {
		owner = parent;
	}
	
	@Override
	public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {

		owner.loaded = false;
		owner.listener.onAdNoFound(owner.adData);
		owner.listener.onAdError(owner.adData, "Failed loading Square! with error: " + errorCode, null);
		owner.onLoadFailed();
	}

	@Override
	public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot ad) {
		// Both flags are set before the callback, so showAd's layout and spot checks are the only
		// remaining gate once the listener reacts.
		owner.loaded = true;
		owner.loading = false;
		owner.listener.onAdLoadSucceeded(owner.adData, owner);
	}
}
