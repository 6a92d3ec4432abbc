/*
 * Loads an inneractive fullscreen ad for the interstitial slot and shows it when the host sets a
 * page. Each load builds a new spot with a fullscreen controller, a video content controller, and
 * the request and events listeners. It then requests the ad for the spot id found after the
 * underscore in the ad id. InterstitialRequestListener sets loading, which isReady reports, and
 * InterstitialEventsListener destroys the spot on dismissal.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class InneractiveInterstitialAd extends InterstitialAdAdapter
{
	/**
	 * Replaced on every load; package access lets the events listener destroy it.
	 */
	InneractiveAdSpot spot;
	private InneractiveFullscreenUnitController fullscreenController;
	/**
	 * One events listener is reused across loads; it reads the adapter's current fields rather
	 * than holding a spot.
	 */
	private InneractiveFullscreenAdEventsListener fullscreenListener = new InterstitialEventsListener(this);

	@Override
	public void onLoadStarted()
	{
		this.placement = ((AdBase) this.ad).adId;
		if (!InneractiveSdkInit.initialized)
		{
			InneractiveSdkInit.init();
		}
		if (Logger.isEnabled())
		{
			Logger.logAd("InnerActiveInterstitial", "loadAd", this.getType(), "interstitial", null, "adId：" + this.placement);
		}
		String spotId = "";
		// As with banners, only an id with exactly one underscore yields a spot id; otherwise the
		// method returns with no request and no callback.
		String[] spotid = placement.split("_");
		if (spotid.length == 2)
		{
			spotId = spotid[1];
		}
		if (!TextUtils.isEmpty(spotId))
		{
			try
			{
				// A fresh spot and controller are built for each load; a spot is destroyed only
				// when its ad is dismissed.
				spot = InneractiveAdSpotManager.get().createSpot();
				fullscreenController = new InneractiveFullscreenUnitController();

				// Optionally set the video content controller to listen to video complete events
				InneractiveFullscreenVideoContentController contentController = new InneractiveFullscreenVideoContentController();
				contentController.setEventsListener(createVideoContentListener());
				fullscreenController.addContentController(contentController);

				fullscreenController.setEventsListener(fullscreenListener);
				spot.addUnitController(fullscreenController);
				spot.setRequestListener(new InterstitialRequestListener(this));

				// Create the ad request

				InneractiveAdRequest request = new InneractiveAdRequest(spotId);
				spot.requestAd(request);
			}
			catch (Exception e)
			{
				// Setup or request failures are only logged; the host gets no error callback.
				Logger.logError("loadAd error", e);
			}
		}
	}

	/**
	 * Listener for the video events of the fullscreen video content controller.
	 * 
	 * @return a new VideoContentListener
	 */

	private VideoContentListener createVideoContentListener()
	{
		return new InterstitialVideoContentListener(this);
	}

	@Override
	public void setPage(String page)
	{
		// Showing depends only on a controller having been created by a load; the page argument is
		// not used.
		if (fullscreenController != null)
		{
			fullscreenController.show(AppInitializer.application);
		}
	}

	@Override
	public boolean isReady()
	{
		return this.loading;
	}

	@Override
	public String getType()
	{
		return "inneractive";
	}

}
