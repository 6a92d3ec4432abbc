/*
 * Completes a rewarded video load started by RewardedVideoAd. Success stores the ad and marks the
 * owner ready, while failure reports it and asks the owner to retry.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class RewardedVideoLoadListener implements AppLovinAdLoadListener {
	final RewardedVideoAd owner;

	RewardedVideoLoadListener(RewardedVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void adReceived(final AppLovinAd ad) {
		// loadedAd is read only by the zone path of show.
		owner.loadedAd = ad;
		owner.loading = false;
		owner.ready = true;
		owner.listener.onAdLoadSucceeded(owner.adData,
				RewardedVideoAd.getInstance());
	}

	@Override
	public void failedToReceiveAd(int code) {
		owner.listener.onAdNoFound(owner.adData);
		owner.listener.onAdError(owner.adData, String.valueOf(code), null);
		// loading and ready are left unchanged here before retrying.
		owner.retry();
	}
}
