/*
 * Turns video playback events into listener calls: completion reports the end of viewing, and a
 * player error reports a fixed error message.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.VideoContentListener;

class InneractiveVideoPlaybackListener implements VideoContentListener {

	final InneractiveVideoAd owner;

	InneractiveVideoPlaybackListener(InneractiveVideoAd parent) {
		owner = parent;
	}

	/**
	 * Progress updates are ignored, so no callback happens during playback.
	 */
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
