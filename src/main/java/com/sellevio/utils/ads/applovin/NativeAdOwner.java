package com.sellevio.utils.ads.applovin;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.sellevio.utils.ads.adapter.NadsNativeAd;
import com.sellevio.utils.nads.adapters.NativeAdProvider;

/**
 * The "applovin" native ad of the ads pipeline (AdManager2's AppLovinNativeAd): the nads adapter
 * NativeAdProvider does the work, over the pooled AppLovin native ads.
 */
public final class NativeAdOwner extends NadsNativeAd {
	private static final NativeAdOwner instance = new NativeAdOwner(new NativeAdProvider());

	private final NativeAdProvider adapter;

	public static NativeAdOwner getInstance() {
		return instance;
	}

	private NativeAdOwner(NativeAdProvider adapter) {
		super("applovin", "applovin", adapter);
		this.adapter = adapter;
	}

	void clickAd(AppLovinNativeAd ad) {
		adapter.clickAd(ad);
	}
}
