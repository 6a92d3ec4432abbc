/*
 * Reads the native ad stored as the tapped view's tag and passes it to the banner's clickAd, which
 * ignores a null ad.
 */
package com.sellevio.utils.ads.applovin;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;

/**
 * Banner ad click listener.
 */
class NativeBannerClickListener implements View.OnClickListener {
	final NativeBannerAd banner;

	NativeBannerClickListener(NativeBannerAd banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		AppLovinNativeAd ad = (AppLovinNativeAd) tag;
		banner.clickAd(ad);
	}

}
