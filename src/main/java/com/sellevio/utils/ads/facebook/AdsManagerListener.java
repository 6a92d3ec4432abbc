/*
 * Receives NativeAdsManager callbacks for FacebookNativeManager. A successful batch load marks the
 * manager ready and refills its ad count. An error clears the ready flag and hands control to
 * retryLoad, which decides whether to try the same layer or the next one.
 */
package com.sellevio.utils.ads.facebook;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.sellevio.utils.log.Logger;

class AdsManagerListener implements NativeAdsManager.Listener
{
	final FacebookNativeManager owner;
	AdsManagerListener(FacebookNativeManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAdsLoaded()
	{
		owner.adsLoaded = true;
		owner.loading = false;
		// 5 matches adsPerRequest; nextNativeAd counts this down and starts a new batch load when
		// it reaches zero.
		owner.remainingAds = 5;
		// The load time is stamped on the FacebookNativeAd singleton, not on the manager.
		FacebookNativeAd.getInstance().loadedTime = System.currentTimeMillis();
		if (Logger.isEnabled())
		{
			Logger.log("FacebookNativeManager", "loadAd", null, owner.adData.type, owner.adData.page, "load success!");
		}
	}

	@Override
	public void onAdError(AdError adError)
	{
		owner.adsLoaded = false;
		if (Logger.isEnabled())
		{
			Logger.log("FacebookNativeManager", "loadAd", null, owner.adData.type, owner.adData.page,
					"load error, error code = " + adError.getErrorCode());
		}

		// loading is still true here; retryLoad clears it unless it starts another load.
		owner.retryLoad();
	}
}
