/*
 * Handles playback events of the rewarded video. The start is only logged, and the end grants the
 * reward through onRewarded.
 */
package com.sellevio.utils.ads.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.sellevio.utils.log.Logger;

class RewardedVideoPlaybackListener implements AppLovinAdVideoPlaybackListener {
	final RewardedVideoAd owner;

	RewardedVideoPlaybackListener(RewardedVideoAd owner) {
		this.owner = owner;
	}

	@Override
	public void videoPlaybackBegan(final AppLovinAd ad) {
		if (Logger.isLoggable()) {
			Logger.log("AppLovinVideo", "createVideoPlaybackListener",
					owner.getAdNetwork(), "video", owner.adData.page,
					"videoPlaybackBegan called!");
		}
	}

	@Override
	public void videoPlaybackEnded(final AppLovinAd ad,
			final double percentViewed, final boolean fullyWatched) {

		// The reward is given only when AppLovin reports the video fully watched. percentViewed is
		// ignored, so even 99 percent gives nothing.
		if (fullyWatched) {
			owner.listener.onRewarded(owner.adData);
		}
	}

}
