/*
 * Runnable that hides the banner through BannerAdManager, logging any failure instead of throwing.
 */
package com.sellevio.utils.ads;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.manager.BannerAdManager;

final class BannerHideTask implements Runnable
{
	@Override
	public void run()
	{
		try
		{
			BannerAdManager.getInstance().hide();
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent hideBanner error", e);
		}
	}
}
