/*
 * Receives AppLovin's reward validation callbacks for the rewarded video. None of them reach the
 * owner's listener, because the reward is granted by the playback listener when the video is fully
 * watched. These callbacks only log when logging is enabled.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.sellevio.utils.log.Logger;

import java.util.Map;

class RewardedVideoRewardListener implements AppLovinAdRewardListener {
	final RewardedVideoAd owner;

	RewardedVideoRewardListener(RewardedVideoAd owner) {
		this.owner = owner;
	}

	/**
	 * Verification does nothing here, since onRewarded is sent from the playback listener instead.
	 */
	@Override
	public void userRewardVerified(final AppLovinAd ad,
			final Map response) {
	}

	@Override
	public void userOverQuota(final AppLovinAd ad,
			final Map response) {
		if (Logger.isLoggable()) {
			Logger.log("AppLovinVideo", "createRewardListener",
					owner.getAdNetwork(), "video", owner.adData.page,
					"userOverQuota called!");
		}
	}

	@Override
	public void userRewardRejected(final AppLovinAd ad,
			final Map response) {
		if (Logger.isLoggable()) {
			Logger.log("AppLovinVideo", "createRewardListener",
					owner.getAdNetwork(), "video", owner.adData.page,
					"userRewardRejected called!");
		}
	}

	@Override
	public void validationRequestFailed(final AppLovinAd ad,
			final int responseCode) {
		// The response code is not included in the log message.
		if (Logger.isLoggable()) {
			Logger.log("AppLovinVideo", "createRewardListener",
					owner.getAdNetwork(), "video", owner.adData.page,
					"validationRequestFailed called!");
		}
	}

	@Override
	public void userDeclinedToViewAd(final AppLovinAd ad) {
		if (Logger.isLoggable()) {
			Logger.log("AppLovinVideo", "createRewardListener",
					owner.getAdNetwork(), "video", owner.adData.page,
					"userDeclinedToViewAd called!");
		}
	}
}
