/*
 * Handles the result of a banner request for InneractiveBannerAd. On success it checks that the
 * reporting spot is the adapter's own spot, attaches a new events listener, binds the ad into the
 * adapter's bannerLayout and reports readiness. On failure it reports an error carrying the SDK's
 * error code. adLoaded is cleared on every outcome.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;

class BannerRequestListener implements InneractiveAdSpot.RequestListener
{

	final InneractiveBannerAd	bannerAd;

	BannerRequestListener(InneractiveBannerAd banner)
	{
		bannerAd = banner;
	}

	@Override
	public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot)
	{
		bannerAd.adLoaded = false;
		// A result from a spot other than the adapter's current one is treated as no fill.
		if (adSpot != bannerAd.spot)
		{
			if(Logger.isEnabled()){
				Logger.logAd("InnerActiveBanner","createRequestListener", bannerAd.ad.name, "banner", ((AdBase) bannerAd.ad).page, "inneractive Wrong Banner Spot: Received - " + adSpot + ", Actual - " + String.valueOf(bannerAd.spot));
			}
			bannerAd.loading = false;
			bannerAd.callback.onAdNoFill(bannerAd.ad);
		}
		else
		{
			InneractiveAdViewUnitController mAdViewController = (InneractiveAdViewUnitController) bannerAd.spot.getSelectedUnitController();
			mAdViewController.setEventsListener(bannerAd.createEventListener());
			// Binding places the ad view inside bannerLayout, which getView later returns to the
			// host.
			mAdViewController.bindView(bannerAd.bannerLayout);

			// A successful request can still hold no ready ad; then loading stays false and no
			// callback fires, so the host hears neither success nor error.
			if (bannerAd.spot.isReady())
			{
				bannerAd.loading = true;
				bannerAd.callback.onAdLoadSucceeded(bannerAd.ad);
			}
			else
			{
				bannerAd.loading = false;
				Logger.logAd("InnerActiveBanner","createRequestListener", bannerAd.ad.name, "banner", ((AdBase) bannerAd.ad).page, "inneractive Ad load Succeded ,But not Ad for give you!_->" + adSpot.getAdContent());
			}
		}
	}

	@Override
	public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode)
	{
		if (Logger.isEnabled())
		{
			Logger.logAd("InnerActiveBanner", "createRequestListener", bannerAd.ad.name, "banner", ((AdBase) bannerAd.ad).page, "inneractive Banner loadAd fail errorcode: " + errorCode);
		}
		bannerAd.loading = false;
		bannerAd.adLoaded = false;
		// The error text is the error code's string form.
		bannerAd.callback.onAdError(bannerAd.ad, errorCode.toString(), null);
	}

}
