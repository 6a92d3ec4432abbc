package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

/**
 * Playback callbacks of the interstitial's video content, as InneractiveVideoPlaybackListener
 * does for the video ad: completion is reported as onAdViewEnd, a player error as a show error.
 */
class InneractiveVideoContentListener implements VideoContentListener {

	final InneractiveInterstitialAd owner;

	InneractiveVideoContentListener(InneractiveInterstitialAd parent) {
		owner = parent;
	}

	@Override
	public void onProgress(int i, int i1) {
	}

	@Override
	public void onCompleted() {
		owner.listener.onAdViewEnd(owner.adData);
	}

	@Override
	public void onPlayerError() {
		owner.listener.onAdError(owner.adData, "show ad failed!", null);
	}
}
