/*
 * Passes fullscreen ad events from the inneractive SDK to the owning InneractiveInterstitialAd's
 * callback. Impressions and clicks are forwarded, browser and external-app events are only logged,
 * and dismissal ends the ad.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;

class InterstitialEventsListener implements InneractiveFullscreenAdEventsListener
{

	final InneractiveInterstitialAd	interstitialAd;

	InterstitialEventsListener(InneractiveInterstitialAd interstitial)
	{
		interstitialAd = interstitial;
	}

	@Override
	public void onAdImpression(InneractiveAdSpot adSpot)
	{
		interstitialAd.callback.onAdShow(interstitialAd.ad);
	}

	@Override
	public void onAdClicked(InneractiveAdSpot adSpot)
	{
		interstitialAd.callback.onAdClicked(interstitialAd.ad);
	}

	@Override
	public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot)
	{

		if (Logger.isEnabled())
		{
			Logger.logAd("InnerActiveInterstitial", "createEventListener", "inneractive", "interstitial", ((AdBase) interstitialAd.ad).page, "inneractive EventsListener onAdWillCloseInternalBrowser");
		}
	}

	@Override
	public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot)
	{
		if (Logger.isEnabled())
		{
			Logger.logAd("InnerActiveInterstitial", "createEventListener", "inneractive", "interstitial", ((AdBase) interstitialAd.ad).page, "inneractive EventsListener onAdWillOpenExternalApp");
		}
	}

	@Override
	public void onAdDismissed(InneractiveAdSpot adSpot)
	{
		// Cleared first so isReady is false even if destroying the spot fails.
		interstitialAd.loading = false;
		try
		{
			if (interstitialAd.spot != null)
			{
				// The spot is destroyed but the field is not set to null; the next onLoadStarted
				// replaces it.
				interstitialAd.spot.destroy();
			}
		}
		catch (Exception ae)
		{
			// A destroy failure is reported as an error, and onAdClosed still follows.
			interstitialAd.callback.onAdError(interstitialAd.ad, "destroy", ae);
		}
		interstitialAd.callback.onAdClosed(interstitialAd.ad);
	}
}
