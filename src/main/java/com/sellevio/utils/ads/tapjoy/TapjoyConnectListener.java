/*
 * Handles the result of the Tapjoy connect started by TapjoyVideo.initTapjoy: success goes on to
 * request the video, and failure is reported as an error.
 */
package com.sellevio.utils.ads.tapjoy;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.model.AdData;
import com.tapjoy.TJConnectListener;

class TapjoyConnectListener implements TJConnectListener {

	final TapjoyVideo tapjoyVideo;

	TapjoyConnectListener(TapjoyVideo tapjoyVideo) {
		this.tapjoyVideo = tapjoyVideo;
	}

	// connectListener
	@Override
	public void onConnectSuccess() {
		if (Logger.isEnabled()) {
			Logger.debug("TapjoyVideo onConnectSuccess --");
		}
		this.tapjoyVideo.loadVideo();
	}

	@Override
	public void onConnectFailure() {
		if (Logger.isEnabled()) {
			Logger.debug("TapjoyVideo onConnectFailure --");
		}
		// The error is tagged with a new AdData for tapjoy, not with the video's own adData.
		AdsAgent.adListenerHolder.onAdError(new AdData("tapjoy", "APP_KEY"), "tapjoy sdk connect fail!", null);
	}
}
