/*
 * Loads and shows one AppLovin rewarded video at a time through a singleton. The ad id picks the
 * path. "default" or "applovin" preloads the SDK's own incentivized interstitial. Any other id is
 * used as a zone id, and the ad loaded for it is kept in loadedAd. RewardedVideoLoadListener sets
 * ready, and show consumes it, passing reward, playback, display and click listeners that report
 * back through the inherited listener.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

/**
 * AppLovin video ads.
 */
public final class RewardedVideoAd extends AbstractVideoAd {
	private static RewardedVideoAd instance = new RewardedVideoAd();
	private AppLovinIncentivizedInterstitial incentivizedAd;

	/**
	 * ready and loadedAd are written by RewardedVideoLoadListener, and show clears ready.
	 */
	boolean ready = false;
	AppLovinAd loadedAd;

	private RewardedVideoAd() {
		adData = new AdData();
		adData.name = "applovin";
		adData.type = "video";
	}

	public static RewardedVideoAd getInstance() {
		return instance;
	}

	@Override
	public void load(AdData adData) {
		// A second load while one is running is skipped, unless the caller passes null adData.
		if (loading && adData != null)
			return;

		super.load(adData);
		try {
			// The path is chosen from this.adData.adId after super.load, not from the argument.
			if ("default".equals(this.adData.adId)
					|| "applovin".equals(this.adData.adId)) {

				// The interstitial object is created once and reused for every later preload.
				if (incentivizedAd == null) {
					incentivizedAd = AppLovinIncentivizedInterstitial
							.create(AppInitializer.application);
				}

				incentivizedAd.preload(createLoadListener());
			} else {
				// For a zone id, the loaded ad comes back through the listener and is kept for
				// show.
				AppLovinSdk sdk = AppLovinSdk.getInstance(AppInitializer.application
						.getApplicationContext());
				sdk.getAdService().loadNextAdForZoneId(this.adData.adId,
						createLoadListener());
			}
			// Start of load is reported only after the request is issued. If creating or
			// requesting throws, onAdError is reported instead.
			this.listener.onAdStartLoad(this.adData);
		} catch (Exception e) {
			this.listener.onAdError(this.adData,
					"create applovin Interstitial object error!", e);
		}
	}

	private AppLovinAdLoadListener createLoadListener() {
		return new RewardedVideoLoadListener(this);
	}

	private AppLovinAdClickListener createClickListener() {
		return new RewardedVideoClickListener(this);
	}

	private AppLovinAdDisplayListener createDisplayListener() {
		return new RewardedVideoDisplayListener(this);
	}

	private AppLovinAdVideoPlaybackListener createPlaybackListener() {
		return new RewardedVideoPlaybackListener(this);
	}

	private AppLovinAdRewardListener createRewardListener() {
		return new RewardedVideoRewardListener(this);
	}

	@Override
	public void show(String page) {
		// Nothing happens when no ad is ready, and the caller gets no error callback.
		if (!isReady())
			return;

		try {
			adData.page = page;
			// The ad is used up by this show on either path, so ready stays false until another
			// load delivers.
			ready = false;
			if ("default".equals(adData.adId)
					|| "applovin".equals(adData.adId)) {
				incentivizedAd.show(GdprManager.activity,
						createRewardListener(), createPlaybackListener(),
						createDisplayListener(), createClickListener());
			} else {
				// For a zone ad, a new interstitial is created on every show and given loadedAd.
				// It also replaces the object the default path reuses.
				incentivizedAd = AppLovinIncentivizedInterstitial
						.create(AppInitializer.application);
				incentivizedAd.show(loadedAd, GdprManager.activity,
						createRewardListener(), createPlaybackListener(),
						createDisplayListener(), createClickListener());
			}
		} catch (Exception e) {
			this.listener.onAdError(this.adData, "show applovin video error!", e);
		}
	}

	@Override
	public boolean isReady() {
		// Returns the flag set by the load listener and cleared by show.
		boolean ready = false;
		try {
			ready = this.ready;
		} catch (Exception e) {
			this.listener.onAdError(adData, "ready error!", e);
		}
		return ready;
	}

	@Override
	public String getAdNetwork() {
		return "applovin";
	}
}
