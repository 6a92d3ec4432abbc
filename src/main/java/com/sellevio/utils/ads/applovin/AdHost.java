package com.sellevio.utils.ads.applovin;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;
import com.sellevio.utils.nads.adapters.NativeInterstitialAdapter;

/**
 * The "alnative" interstitial of the ads pipeline (AdManager2's AppLovinNativeInterstitialAd):
 * the nads adapter NativeInterstitialAdapter does the work, in its own dialog over the pooled
 * AppLovin native ads.
 */
public final class AdHost extends NadsInterstitialAd {
	private static final AdHost instance = new AdHost();

	public static AdHost getInstance() {
		return instance;
	}

	private AdHost() {
		super("alnative", "alnative", new NativeInterstitialAdapter());
	}
}
