/*
 * Forwards a tap on a native ad view to its owner's clickAd. The ad is taken from the view's tag,
 * and untagged views are ignored.
 */
package com.sellevio.utils.ads.applovin;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;

/**
 * Native ad click listener.
 */
class NativeAdClickListenerD implements View.OnClickListener {
	final NativeAdOwner owner;

	NativeAdClickListenerD(NativeAdOwner adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag != null) {
			owner.clickAd((AppLovinNativeAd) tag);
		}
	}
}
