/*
 * Keeps one shared pool of AppLovin native ads. load requests a batch of five through the SDK's
 * native ad service, NativeAdLoadListener fills the pool and precaches each ad, and nextAd hands
 * the ads out in order. When the cursor passes the end of the batch, nextAd starts a new request
 * on its own. The flags, list and cursor are written by the listener from outside this class, so
 * they stay package-private.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.nativeAds.AppLovinNativeAdService;
import com.applovin.sdk.AppLovinSdk;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.plugin.AppInitializer;

import java.util.List;

/**
 * Native ad pool
 */
public final class NativeAdManager {
	private AppLovinNativeAdService adService;
	List<AppLovinNativeAd> nativeAds;
	/**
	 * loading blocks overlapping requests. It is set just before a request and cleared by the load
	 * listener on success or failure.
	 */
	boolean loading = false;
	boolean loaded = false;
	/**
	 * adIndex is the next position to hand out, and adCount is the batch size recorded at load
	 * time.
	 */
	int adIndex = 0;
	int adCount = 0;
	AdBase adData;

	private NativeAdManager() {
		adData = new AdBase("alnative", "native");
	}

	private static NativeAdManager instance = new NativeAdManager();
	private AppLovinSdk sdk;

	public static NativeAdManager getInstance() {
		return instance;
	}

	public void load() {
		if (loading) {
			Logger.log("AppLovinNativeManager", "cache",
					"applovin", "native", null,
					"Native ad is loading!");
			return;
		}

		try {
			// The SDK instance is fetched once and kept. If getting it throws, sdk stays null and
			// loadAds does nothing.
			if (sdk == null) {
				sdk = AppLovinSdk.getInstance(AppInitializer.application
						.getApplicationContext());
			}
		} catch (Exception e) {
		}

		// Start loading ads
		loadAds();
	}

	private AppLovinNativeAdLoadListener createLoadListener() {
		return new NativeAdLoadListener(this);
	}

	private AppLovinNativeAdPrecacheListener createPrecacheListener() {
		return new NativeAdPrecacheListener(this);
	}

	/**
	 * Precaches all ads in a list.
	 */
	final void precacheAllAds() {
		if (nativeAds == null || nativeAds.size() <= 0)
			return;

		for (AppLovinNativeAd appLovinNativeAd : nativeAds) {
			precacheAd(appLovinNativeAd);
		}
	}

	/**
	 * Caches resources for a single ad.
	 */
	private void precacheAd(AppLovinNativeAd ad) {
		try {
			// adService is the one set by the loadAds call whose listener triggered this precache.
			adService.precacheResources(ad, createPrecacheListener());
		} catch (Exception e) {
			AdsAgent.adListenerHolder.onAdError(adData, "precacheNativeAd error!",
					e);
		}
	}

	private void loadAds() {
		try {
			if (sdk != null) {
				// loading is set before the request, so a load or nextAd call arriving meanwhile
				// does not start another request.
				loading = true;
				adService = sdk.getNativeAdService();
				AdsAgent.adListenerHolder.onAdStartLoad(adData);
				adService.loadNativeAds(5, createLoadListener());
			}
		} catch (Exception e) {
			AdsAgent.adListenerHolder.onAdError(adData, "loadAdData error!", e);
		}
	}

	public AppLovinNativeAd nextAd() {
		if (nativeAds == null)
			return null;

		AppLovinNativeAd ad = null;
		// Example: with adCount 5, calls return items 0 to 4. After that, item 0 is returned until
		// a new batch resets the cursor.
		if (adIndex < adCount) {
			ad = nativeAds.get(adIndex);
		} else if (!nativeAds.isEmpty()) {
			ad = nativeAds.get(0);
		}

		if (ad == null) {
			return null;
		}

		adIndex++;
		// Reaching the end of the batch triggers a refill unless one is already running. loaded
		// turns false, so isReady reports false until the refill arrives.
		if (adIndex >= adCount) {
			if (!loading) {
				loaded = false;
				loadAds();
			}
		}

		return ad;
	}

	public boolean isReady() {
		return loaded;
	}
}
