/*
 * Turns the result of an inneractive interstitial request into adapter state. Success marks the ad
 * ready (loading true) and reports load success; failure clears both flags and reports the error
 * code.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.sellevio.utils.log.Logger;

class InterstitialRequestListener implements InneractiveAdSpot.RequestListener
{
	final InneractiveInterstitialAd interstitialAd;

	InterstitialRequestListener(InneractiveInterstitialAd interstitial)
	{
		interstitialAd = interstitial;
	}

	@Override
	public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot)
	{
		interstitialAd.loading = true;
		// Clearing adLoaded ends the in-flight state in both outcomes.
		interstitialAd.adLoaded = false;
		interstitialAd.callback.onAdLoadSucceeded(interstitialAd.ad);
	}

	@Override
	public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode)
	{
		interstitialAd.loading = false;
		interstitialAd.adLoaded = false;
		interstitialAd.callback.onAdError(interstitialAd.ad, errorCode.toString(), null);
		Logger.logAdEvent("InnerActiveInterstitial", "interstitial", null, "Failed loading interstitial! with error: " + errorCode);
	}
}
