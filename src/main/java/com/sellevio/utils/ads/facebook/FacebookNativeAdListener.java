/*
 * Passes SDK callbacks for one NativeAd to the owning FacebookNativeAd. On load it sets the
 * loading and adLoaded flags and reports success. On error it reports no fill, then the error
 * code, then resets the provider. Clicks are forwarded, and a finished media download is only
 * logged.
 */
package com.sellevio.utils.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.sellevio.utils.log.Logger;

class FacebookNativeAdListener implements NativeAdListener
{
	final FacebookNativeAd owner;
	FacebookNativeAdListener(FacebookNativeAd owner)
	{
		this.owner = owner;
	}

	@Override
	public void onAdLoaded(final Ad ad)
	{
		owner.loading = false;
		owner.adLoaded = true;
		owner.listener.onAdLoadSucceeded(owner.adData, owner);
	}

	@Override
	public void onError(final Ad ad, final AdError error)
	{
		owner.adLoaded = false;
		owner.listener.onAdNoFound(owner.adData);
		owner.listener.onAdError(owner.adData, String.valueOf(error.getErrorCode()), null);
		// reset runs last, so both listener calls above still receive the current adData.
		owner.reset();
	}

	@Override
	public void onAdClicked(final Ad ad)
	{
		owner.listener.onAdClicked(owner.adData);
	}

	/**
	 * Impressions are ignored.
	 */
	@Override
	public void onLoggingImpression(final Ad ad)
	{

	}

	@Override
	public void onMediaDownloaded(final Ad ad)
	{
		if (Logger.isEnabled())
			Logger.debug("FacebookNative ad finished downloading all assets.");
	}
}
