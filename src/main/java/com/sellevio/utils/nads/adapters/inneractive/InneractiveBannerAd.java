/*
 * Loads a banner from the inneractive SDK into a LinearLayout and hands that layout to the host
 * through getView. The layout is sized from the banner style and screen density. onLoadStarted
 * initializes the SDK on demand, takes the spot id after the underscore in the ad id, creates the
 * spot and container once, and sends a request. BannerRequestListener binds the result into
 * bannerLayout and sets loading, which isReady reports and getView clears.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;

public class InneractiveBannerAd extends BannerAdAdapter
{
	// ------- inneractive ad spot -------
	InneractiveAdSpot spot;
	/**
	 * Container the ad view is bound into; it is created together with spot and lives as long.
	 */
	LinearLayout bannerLayout;

	@Override
	public void onLoadStarted()
	{
		this.placement = ((AdBase)ad).adId;
		if (!InneractiveSdkInit.initialized)
		{
			InneractiveSdkInit.init();
		}
		// Exactly one underscore is required: "app_123" gives "123", while "123" or "a_b_c" leave
		// spotId empty, and no request is made.
		String[] spotid = placement.split("_");
		String spotId = "";
		if (spotid.length == 2)
		{
			spotId = spotid[1];
		}
		// An empty spot id only logs; no callback fires and no request is made.
		if (TextUtils.isEmpty(spotId))
		{
			
			if(Logger.isEnabled()){
				Logger.logAd("InnerActiveBanner","loadAd", this.ad.name, "banner", ((AdBase) this.ad).page, "inneractive spotid is null");
			}
		}
		else
		{

			final InneractiveAdRequest adRequest = new InneractiveAdRequest(spotId);
			if(Logger.isEnabled()){
				Logger.logAd("InnerActiveBanner","loadAd", this.ad.name, "banner", ((AdBase) this.ad).page, "inneractive Banner init spotId: "+spotId);
			}
			if (spot == null)
			{
				// Create the banner container for our ad
				bannerLayout = new LinearLayout(AppInitializer.application);
				bannerLayout.setGravity(Gravity.CENTER);
				bannerLayout.setBackgroundResource(android.R.color.transparent);
				// Style 0 uses a fixed 320x50 dp box; with density 2.0 that is 640x100 pixels.
				// Other styles fill the parent width, 90 dp high for the 728 size and 50 dp
				// otherwise.
				if (AdConfig2.bannerStyle == 0)
				{
					ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams((int) (320 * AdSize.density), (int) (50 * AdSize.density));
					bannerLayout.setLayoutParams(adParams);
				}
				else
				{
					// Create the banner container for our ad
					if (AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728)
					{
						ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * AdSize.density));
						bannerLayout.setLayoutParams(adParams);
					}
					else
					{
						ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * AdSize.density));
						bannerLayout.setLayoutParams(adParams);
					}
				}
				InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
				// The request listener is attached once here, so it stays bound to this adapter
				// across reloads.
				spot = InneractiveAdSpotManager.get().createSpot();
				spot.addUnitController(controller);
				spot.setRequestListener(createRequestListener());
			}

			if(Logger.isEnabled()){
				Logger.logAd("InnerActiveBanner","loadAd", this.ad.name, "banner", ((AdBase) this.ad).page, "inneractive Banner loadAd start");
			}

			try
			{
				if (spot != null && adRequest != null)
				{
					spot.requestAd(adRequest);
					// onAdStartLoad is reported only after requestAd returns without throwing.
					this.callback.onAdStartLoad(this.ad);
				}
				else
				{
					adLoaded = false;
					if(Logger.isEnabled()){
						Logger.logAd("InnerActiveBanner","loadAd", this.ad.name, "banner", ((AdBase) this.ad).page, "inneractive Banner loadAd error params empty");
					}
				}
			}
			catch (Exception e)
			{
				// A throw from requestAd is only logged; the host's callback gets no error.
				adLoaded = false;
				Logger.logError("loadAd error", e);
			}
		}
	}

	private InneractiveAdSpot.RequestListener createRequestListener()
	{
		return new BannerRequestListener(this);
	}

	/**
	 * Package-private so BannerRequestListener can attach a new events listener after each
	 * successful request.
	 */
	final InneractiveAdViewEventsListener createEventListener()
	{
		return new BannerEventsListener(this);
	}

	@Override
	public boolean isReady()
	{
		return this.loading;
	}

	@Override
	public View getView()
	{
		// Handing out the view consumes the ready ad, so isReady returns false until the next
		// successful load.
		this.loading = false;
		return this.bannerLayout;
	}

	@Override
	public String getType()
	{
		return "inneractive";
	}

}
