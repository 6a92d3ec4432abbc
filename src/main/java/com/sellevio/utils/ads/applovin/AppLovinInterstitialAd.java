package com.sellevio.utils.ads.applovin;

import com.sellevio.utils.ads.adapter.NadsInterstitialAd;
import com.sellevio.utils.nads.adapters.AppLovinInterstitialAdapter;

/**
 * The "applovin" interstitial of the ads pipeline: the nads adapter AppLovinInterstitialAdapter
 * does the work.
 */
public final class AppLovinInterstitialAd extends NadsInterstitialAd {
	private static final AppLovinInterstitialAd instance = new AppLovinInterstitialAd();

	public static AppLovinInterstitialAd getInstance() {
		return instance;
	}

	private AppLovinInterstitialAd() {
		super("applovin", "applovin", new AppLovinInterstitialAdapter());
	}
}
