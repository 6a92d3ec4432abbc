/*
 * Turns AppLovin display events for the rewarded video into onAdShow when it appears and
 * onAdClosed when it is hidden, both with the owner's ad data.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class RewardedVideoDisplayListener implements AppLovinAdDisplayListener {
	final RewardedVideoAd owner;

	RewardedVideoDisplayListener(RewardedVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {
		owner.listener.onAdShow(owner.adData);
	}

	@Override
	public void adHidden(AppLovinAd ad) {
		owner.listener.onAdClosed(owner.adData);
	}
}
