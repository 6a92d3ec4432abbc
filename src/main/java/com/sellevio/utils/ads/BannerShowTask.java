/*
 * Runnable that showBanner posts to the UI thread; it keeps the activity and gravity position,
 * shows the banner through BannerAdManager and logs any error.
 */
package com.sellevio.utils.ads;

import android.app.Activity;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.manager.BannerAdManager;

final class BannerShowTask implements Runnable
{
	final Activity activity;
	final int position;
	
	BannerShowTask(Activity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void run()
	{
		try
		{
			BannerAdManager.getInstance().show(activity, position);
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent showBanner error", e);
		}
	}
}
