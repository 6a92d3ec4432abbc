/*
 * Receives the result of an ad request on behalf of an InneractiveInterstitialAd owner. It writes
 * the result into the owner's adReady and loading flags, then reports it through the owner's
 * listener.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

class BannerRequestListener implements InneractiveAdSpot.RequestListener {

	final InneractiveInterstitialAd owner;

	BannerRequestListener(InneractiveInterstitialAd parent) {
		owner = parent;
	}

	@Override
	public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot neractiveAdSpot) {
		// Both flags are set before the callback, so a listener that acts at once sees the ad as
		// ready and no longer loading.
		owner.adReady = true;
		owner.loading = false;
		owner.listener.onAdLoadSucceeded(owner.adData, InneractiveInterstitialAd.getInstance());
	}

	@Override
	public void onInneractiveFailedAdRequest(InneractiveAdSpot neractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
		owner.adReady = false;
		owner.listener.onAdNoFound(owner.adData);
		// The no-fill notice goes out before the error, which carries the SDK error code's text.
		// The owner's own failure handling runs last.
		owner.listener.onAdError(owner.adData, inneractiveErrorCode.toString(), null);
		owner.onLoadFailed();
	}

}
