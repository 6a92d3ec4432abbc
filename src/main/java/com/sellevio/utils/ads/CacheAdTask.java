/*
 * Runnable that asks an AdManager2 to preload interstitial, native, banner and video in that
 * order; an exception skips the preloads still left.
 */
package com.sellevio.utils.ads;

import com.sellevio.utils.log.Logger;

class CacheAdTask implements Runnable
{
	final AdManager2 adManager;

	CacheAdTask(AdManager2 adManager)
	{
		this.adManager = adManager;
	}
	
	@Override
	public void run()
	{
		try
		{
			adManager.preloadAd("interstitial");
			adManager.preloadAd("native");
			adManager.preloadAd("banner");
			adManager.preloadAd("video");
		}
		catch(Exception e)
		{
			Logger.error("cacheAd error!", e);
		}
	}
}
