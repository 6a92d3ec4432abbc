/*
 * Receives view events for an inneractive banner and passes impressions and clicks to the owning
 * InneractiveBannerAd's callback. The other events write a log line only when logging is on.
 * BannerRequestListener creates one for each successful request, before it binds the view.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;

class BannerEventsListener implements InneractiveAdViewEventsListener
{

	final InneractiveBannerAd bannerAd;

	BannerEventsListener(InneractiveBannerAd banner)
	{
		bannerAd = banner;
	}

	@Override
	public void onAdImpression(InneractiveAdSpot adSpot)
	{
		// An impression consumes the ready ad, so isReady turns false until a new load succeeds.
		bannerAd.loading = false;
		bannerAd.callback.onAdShow(bannerAd.ad);
	}

	@Override
	public void onAdClicked(InneractiveAdSpot adSpot)
	{
		bannerAd.callback.onAdClicked(bannerAd.ad);
	}

	@Override
	public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot)
	{
		if (Logger.isEnabled())
		{
			// The AdBase cast matches how the adapters themselves read adId and page from their
			// ad.
			Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.ad.name, "banner", ((AdBase) bannerAd.ad).page, "inneractive EventsListener onAdWillCloseInternalBrowser");
		}
	}

	@Override
	public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot)
	{
		if (Logger.isEnabled())
		{
			Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.ad.name, "banner", ((AdBase) bannerAd.ad).page, "inneractive EventsListener onAdWillOpenExternalApp");
		}
	}

	@Override
	public void onAdExpanded(InneractiveAdSpot adSpot)
	{
		if (Logger.isEnabled())
		{
			Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.ad.name, "banner", ((AdBase) bannerAd.ad).page, "inneractive EventsListener onAdExpanded");
		}
	}

	@Override
	public void onAdResized(InneractiveAdSpot adSpot)
	{

		if (Logger.isEnabled())
		{
			Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.ad.name, "banner", ((AdBase) bannerAd.ad).page, "inneractive EventsListener onAdResized");
		}
	}

	@Override
	public void onAdCollapsed(InneractiveAdSpot adSpot)
	{
		if (Logger.isEnabled())
		{
			Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.ad.name, "banner", ((AdBase) bannerAd.ad).page, "inneractive EventsListener onAdCollapsed");
		}
	}
}
