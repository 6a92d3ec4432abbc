/*
 * Receives AppLovin's per-ad precache callbacks for image and video resources and only logs them
 * when logging is enabled. It changes no manager state, so a failed precache leaves the ad in the
 * pool and readiness untouched.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.sellevio.utils.log.Logger;

class NativeAdPrecacheListener implements AppLovinNativeAdPrecacheListener {

	final NativeAdManager manager;

	NativeAdPrecacheListener(NativeAdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onNativeAdImagesPrecached(AppLovinNativeAd nativeAd) {
		if (Logger.isLoggable()) {
			Logger.log("AppLovinNativeManager", "createPrecacheListener",
					"applovin", "native", null,
					"Native ad precached images");
		}
	}

	/**
	 * Logged once the ad's video resources are done.
	 */
	@Override
	public void onNativeAdVideoPreceached(AppLovinNativeAd nativeAd) {
		if (Logger.isLoggable()) {
			Logger.log("AppLovinNativeManager", "createPrecacheListener",
					"applovin", "native", null,
					"Native ad done precaching");
		}
	}

	/**
	 * A failure is only logged with its error code. The ad can still be handed out by nextAd.
	 */
	@Override
	public void onNativeAdImagePrecachingFailed(AppLovinNativeAd nativeAd,
			int errorCode) {
		if (Logger.isLoggable()) {
			Logger.log("AppLovinNativeManager", "createPrecacheListener",
					"applovin", "native", null,
					"Native ad failed to precache images with error code "
							+ errorCode);
		}
	}

	/**
	 * A video failure is handled exactly like an image failure: log only.
	 */
	@Override
	public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd nativeAd,
			int errorCode) {
		if (Logger.isLoggable()) {
			Logger.log("AppLovinNativeManager", "createPrecacheListener",
					"applovin", "native", null,
					"Native ad failed to precache videos with error code "
							+ errorCode);
		}
	}
}
