/*
 * Receives the result of a native ad batch request and writes it straight into the shared
 * NativeAdManager's package-private fields. It then reports the outcome to the global ad listener.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.sellevio.utils.ads.AdsAgent;

import java.util.List;

class NativeAdLoadListener implements AppLovinNativeAdLoadListener {

	final NativeAdManager manager;

	NativeAdLoadListener(NativeAdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onNativeAdsLoaded(List list) {
		manager.loaded = true;
		manager.loading = false;
		manager.nativeAds = list;
		// Resetting the cursor to 0, with adCount taken from the new list, makes nextAd walk the
		// fresh batch from its start.
		manager.adIndex = 0;
		manager.adCount = list.size();
		manager.precacheAllAds();

		// The same load time is stamped on each of the three singletons.
		NativeAdOwner.getInstance().lastLoadTime = System.currentTimeMillis();
		AdHost.getInstance().lastLoadTime = System.currentTimeMillis();
		NativeBannerAd.getInstance().lastLoadTime = System.currentTimeMillis();
		AdsAgent.adListenerHolder.onAdLoadSucceeded(manager.adData);
	}

	@Override
	public void onNativeAdsFailedToLoad(int errorCode) {
		// Clearing loading lets a later load or nextAd call start a new request.
		manager.loaded = false;
		manager.loading = false;
		AdsAgent.adListenerHolder.onAdError(manager.adData,
				String.valueOf(errorCode), null);
	}
}
