/*
 * Runnable that FacebookNativeManager.loadAd posts to GdprManager.handler; it reads
 * owner.adsManager only when run, so whichever manager is current at that moment starts loading.
 */
package com.sellevio.utils.ads.facebook;

class AdsLoadRunnable implements Runnable
{
	final FacebookNativeManager owner;
	AdsLoadRunnable(FacebookNativeManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.adsManager.loadAds();
	}
}
