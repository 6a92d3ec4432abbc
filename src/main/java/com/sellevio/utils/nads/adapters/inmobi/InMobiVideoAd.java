/*
 * Loads and shows an InMobi interstitial as a video ad, using the spot key that InMobiSdkManager
 * parsed. InMobiVideoListener receives the SDK callbacks and sets this adapter's loading and
 * adLoaded flags. Here loading means an ad is ready to show: isReady returns it, and setPage shows
 * only when it is set.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import android.text.TextUtils;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.plugin.GdprManager;

public class InMobiVideoAd extends VideoAdAdapter
{
	private final String						logTag		= "InMoBiAdVideo";
	private InMobiInterstitial					interstitial;
	private InterstitialAdEventListener			listener	= new InMobiVideoListener(this);

	@Override
	public void onLoadStarted()
	{
		try
		{
			// The interstitial is created once and reused for later loads. With no activity it
			// stays null, and with an empty key the method returns before onAdStartLoad.
			if (interstitial == null && GdprManager.activity != null)
			{
				final String adId = InMobiSdkManager.videoAdKey;
				if (TextUtils.isEmpty(adId))
				{
					return;
				}
				// A non-numeric key throws NumberFormatException, which is reported through
				// onAdError below.
				final long id = Long.parseLong(adId);

				interstitial = new InMobiInterstitial(GdprManager.activity, id, listener);
			}
			callback.onAdStartLoad(ad);
			if (interstitial != null)
			{
				// Marks a request in flight; the listener clears it on success, failure and
				// receipt.
				adLoaded = true;
				interstitial.load();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			callback.onAdError(ad, logTag + " start load,error", e);
		}
	}

	@Override
	public void setPage(String page)
	{
		try
		{
			if (loading && interstitial != null)
			{
				((AdBase) ad).page = page;
				// Cleared before show so the same loaded ad is not shown twice and isReady turns
				// false.
				loading = false;
				interstitial.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			callback.onAdError(ad, logTag + " show video error", e);
		}
	}

	@Override
	public boolean isReady()
	{
		return loading;
	}

	@Override
	public String getType()
	{
		return "inmobi";
	}

}
