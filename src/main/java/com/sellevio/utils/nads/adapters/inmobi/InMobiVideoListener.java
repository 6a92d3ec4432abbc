/*
 * Forwards InMobi interstitial events to the owning InMobiVideoAd. It updates that adapter's
 * loading and adLoaded flags and reports load, fill, click, show, close, reward and error events
 * to the adapter's callback. Several events only write a log line. Dismissal, display failure and
 * leaving the app each clear both flags, so a new load can start.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.sellevio.utils.log.Logger;

import java.util.Map;

class InMobiVideoListener extends InterstitialAdEventListener
{

	final InMobiVideoAd	videoAd;

	InMobiVideoListener(InMobiVideoAd adVideo)
	{
		super();
		videoAd = adVideo;
	}

	@Override
	public void onAdLoadSucceeded(InMobiInterstitial interstitial)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onAdLoadSucceeded");
		}
		// loading true is what isReady reports and what setPage requires before calling show.
		videoAd.loading = true;
		videoAd.adLoaded = false;
		videoAd.callback.onAdLoadSucceeded(videoAd.ad);
	}

	@Override
	public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus iMMobiAdError)
	{
		videoAd.loading = false;
		videoAd.adLoaded = false;
		final String error = InMobiSdkManager.describeStatus(iMMobiAdError);
		// A failed load is reported as no fill, not as an error; the status text goes only to the
		// log.
		videoAd.callback.onAdNoFill(videoAd.ad);
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onAdLoadFailed,error:" + error);
		}
	}

	@Override
	public void onAdReceived(InMobiInterstitial interstitial)
	{
		// Only clears the in-flight flag; readiness waits for onAdLoadSucceeded.
		videoAd.adLoaded = false;
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onAdReceived");
		}
	}

	@Override
	public void onAdClicked(InMobiInterstitial interstitial, Map<Object, Object> map)
	{
		videoAd.callback.onAdClicked(videoAd.ad);
	}

	@Override
	public void onAdWillDisplay(InMobiInterstitial interstitial)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onAdWillDisplay");
		}
	}

	@Override
	public void onAdDisplayed(InMobiInterstitial interstitial)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onAdDisplayed");
		}
		videoAd.callback.onAdShow(videoAd.ad);
	}

	@Override
	public void onAdDisplayFailed(InMobiInterstitial iMMobiInterstitial)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onAdDisplayFailed");
		}
		videoAd.adLoaded = false;
		videoAd.loading = false;
		// Passes a null exception because this SDK event supplies no cause.
		videoAd.callback.onAdError(videoAd.ad, "InMoBiAdVideo,error:  on Ad  Show Failed!", null);
	}

	@Override
	public void onAdDismissed(InMobiInterstitial interstitial)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onAdDismissed");
		}
		videoAd.adLoaded = false;
		videoAd.loading = false;
		videoAd.callback.onAdClosed(videoAd.ad);
	}

	@Override
	public void onUserLeftApplication(InMobiInterstitial interstitial)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onUserLeftApplication");
		}
		videoAd.adLoaded = false;
		// Clears both flags without any callback, so the host gets no close event from this path.
		videoAd.loading = false;
	}

	@Override
	public void onRewardsUnlocked(InMobiInterstitial interstitial, Map<Object, Object> map)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onRewardsUnlocked");
		}
		// An unlocked reward is reported to the host as the end of viewing.
		videoAd.callback.onAdViewEnd(videoAd.ad);
	}

	@Override
	public void onRequestPayloadCreated(byte[] bytes)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onRequestPayloadCreated");
		}
	}

	@Override
	public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus)
	{
		if (Logger.isEnabled())
		{
			Logger.log("InMoBiAdVideo onRequestPayloadCreationFailed");
		}
	}

}
