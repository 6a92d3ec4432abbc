/*
 * Forwards show, close, error, load and click events from the interstitial to InterstitialAd2's
 * adListener, each tagged with its adBase; a successful load passes the singleton from
 * getInstance.
 */
package com.sellevio.utils.ads.fineadboost;

import com.sellevio.utils.adboost.listener.AdboostListener;

class InterstitialAdListener2 extends AdboostListener {

	final InterstitialAd2 interstitialAd2;

	InterstitialAdListener2(InterstitialAd2 interstitialAd2) {
		this.interstitialAd2 = interstitialAd2;
	}

	@Override
	public void onAdShow() {
		this.interstitialAd2.isShowing = false;
		this.interstitialAd2.adListener.onAdShow(this.interstitialAd2.adBase);
	}

	@Override
	public void onAdClosed() {
		this.interstitialAd2.adListener.onAdClosed(this.interstitialAd2.adBase);
	}

	@Override
	public void onAdError(String reason) {
		// InterstitialAd2 keeps no loading flag, so an error needs no state reset before it is
		// reported.
		this.interstitialAd2.adListener.onAdError(this.interstitialAd2.adBase, reason, null);
	}

	@Override
	public void onAdLoaded() {
		this.interstitialAd2.adListener.onAdLoadSucceeded(this.interstitialAd2.adBase,InterstitialAd2.getInstance());
	}

	@Override
	public void onAdClicked() {
		this.interstitialAd2.adListener.onAdClicked(this.interstitialAd2.adBase);
	}
}
