package com.sellevio.utils.ads.tapjoy;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

/**
 * Forwards video errors and completion to the shared listener and ignores the video start.
 * Completion is reported as view end and recorded for the reward sent on dismiss.
 */
class TapjoyVideoListener implements TJPlacementVideoListener {

	final TapjoyVideo tapjoyVideo;

	TapjoyVideoListener(TapjoyVideo tapjoyVideo) {
		this.tapjoyVideo = tapjoyVideo;
	}

	@Override
	public void onVideoStart(TJPlacement placement) {
	}

	@Override
	public void onVideoError(TJPlacement placement, String s) {
		this.tapjoyVideo.adListener.onAdError(this.tapjoyVideo.adData,s, null);
	}

	@Override
	public void onVideoComplete(TJPlacement placement) {
		this.tapjoyVideo.videoCompleted = true;
		this.tapjoyVideo.adListener.onAdViewEnd(this.tapjoyVideo.adData);
	}
}
