/*
 * Turns native view events into NativeAd2 state and reports. Errors and loads update ready and
 * loading and are forwarded with adBase, clicks are forwarded, and a show clears both flags.
 */
package com.sellevio.utils.ads.fineadboost;

import com.sellevio.utils.adboost.listener.AdboostListener;

class NativeAdListener2 extends AdboostListener {

	final NativeAd2 nativeAdBaidu;

	NativeAdListener2(NativeAd2 nativeAdBaidu) {
		this.nativeAdBaidu = nativeAdBaidu;
	}

	@Override
	public void onAdError(String reason) {
		this.nativeAdBaidu.ready = false;
		this.nativeAdBaidu.loading = false;
		this.nativeAdBaidu.adListener.onAdError(this.nativeAdBaidu.adBase, reason, null);
	}

	@Override
	public void onAdLoaded() {
		this.nativeAdBaidu.ready = true;
		this.nativeAdBaidu.loading = false;
		this.nativeAdBaidu.adListener.onAdLoadSucceeded(this.nativeAdBaidu.adBase, NativeAd2.getInstance());
	}

	@Override
	public void onAdClicked() {
		this.nativeAdBaidu.adListener.onAdClicked(this.nativeAdBaidu.adBase);
	}

	@Override
	public void onAdShow() {
		super.onAdShow();
		// After a show, isAdReady returns false until another load succeeds.
		this.nativeAdBaidu.ready = false;
		this.nativeAdBaidu.loading = false;
	}
}
