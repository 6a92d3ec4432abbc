package com.sellevio.utils.ads.applovin;

import com.sellevio.utils.ads.adapter.NadsBannerAd;
import com.sellevio.utils.nads.adapters.AppLovinBannerAdapter;

/**
 * The "applovin" banner of the ads pipeline: the nads adapter AppLovinBannerAdapter does the work.
 */
public final class AppLovinBannerAd extends NadsBannerAd {
	private static final AppLovinBannerAd instance = new AppLovinBannerAd();

	public static AppLovinBannerAd getInstance() {
		return instance;
	}

	private AppLovinBannerAd() {
		super("applovin", "applovin", new AppLovinBannerAdapter());
	}
}
