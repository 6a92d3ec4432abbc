/*
 * Receives load and click results from the banner view, updates BannerAd's ready and loading
 * flags, and forwards each event with the banner's adBase to the shared adListener.
 */
package com.sellevio.utils.ads.fineadboost;

import com.sellevio.utils.adboost.listener.AdboostListener;

class BannerAdListener extends AdboostListener {

	final BannerAd bannerAd;

	BannerAdListener(BannerAd bannerAd) {
		this.bannerAd = bannerAd;
	}

	@Override
	public void onAdError(String reason) {
		this.bannerAd.ready = false;
		this.bannerAd.loading = false;
		this.bannerAd.adListener.onAdError(this.bannerAd.adBase, reason, null);
	}

	@Override
	public void onAdLoaded() {
		this.bannerAd.ready = true;
		// Clearing loading lets the next loadAd call start a new request.
		this.bannerAd.loading = false;
		this.bannerAd.adListener.onAdLoadSucceeded(this.bannerAd.adBase,BannerAd.getInstance());
	}

	@Override
	public void onAdClicked() {
		this.bannerAd.adListener.onAdClicked(this.bannerAd.adBase);
	}
}
