/*
 * Reports a click on the shown rewarded video to the owner's listener with the owner's ad data.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class RewardedVideoClickListener implements AppLovinAdClickListener {
	final RewardedVideoAd owner;

	RewardedVideoClickListener(RewardedVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void adClicked(AppLovinAd ad) {
		owner.listener.onAdClicked(owner.adData);
	}
}
