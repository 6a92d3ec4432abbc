/*
 * Follows a Tapjoy placement from request to dismissal, keeping TapjoyVideo's loading, ready and
 * videoCompleted flags in step and forwarding each stage to the video's adListener. A request that
 * finds no content only clears loading. onContentReady sets ready and reports success. A show
 * clears ready, and a dismiss pays the reward first when TapjoyVideoListener saw the video
 * complete.
 */
package com.sellevio.utils.ads.tapjoy;

import com.sellevio.utils.log.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyPlacementListener implements TJPlacementListener {

	final TapjoyVideo tapjoyVideo;

	TapjoyPlacementListener(TapjoyVideo tapjoyVideo) {
		this.tapjoyVideo = tapjoyVideo;
	}

	// videoPlacementListener
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		// Content that is available but not yet ready leaves loading set until onContentReady
		// clears it.
		if (placement.isContentAvailable()) {
			if (Logger.isEnabled()) {
				Logger.debug("TapjoyVideo has ad but not download finished!");
			}
		} else {
			if (Logger.isEnabled()) {
				Logger.debug("TapjoyVideo has no ad!");
			}
			this.tapjoyVideo.loading = false;
		}
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		if (Logger.isEnabled()) {
			Logger.debug("TapjoyVideo video onRequestFailure!");
		}
		// loading is not cleared on failure, and the report is sent before the retry.
		this.tapjoyVideo.adListener.onAdNoFound(this.tapjoyVideo.adData);
		if (error != null && Logger.isEnabled()) {
			Logger.debug("TapjoyVideo Code = " + error.code);
			Logger.debug("TapjoyVideo msg = " + error.message);
		}
		this.tapjoyVideo.retry();
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		this.tapjoyVideo.loading = false;
		if (placement.isContentReady()) {
			this.tapjoyVideo.ready = true;

			if (Logger.isEnabled()) {
				Logger.debug("TapjoyVideo ad download finished!!");
			}
			this.tapjoyVideo.adListener.onAdLoadSucceeded(this.tapjoyVideo.adData, TapjoyVideo.getInstance());

		} else {
			if (Logger.isEnabled()) {
				Logger.debug("TapjoyVideo ad not download finished!!");
			}
		}
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		this.tapjoyVideo.ready = false;
		// Resetting videoCompleted here stops a completion from an earlier show from rewarding
		// this one.
		this.tapjoyVideo.videoCompleted = false;
		this.tapjoyVideo.adListener.onAdShow(this.tapjoyVideo.adData);
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		// A dismissal reports a reward before the close only when the video finished.
		this.tapjoyVideo.ready = false;
		if (this.tapjoyVideo.videoCompleted) {
			this.tapjoyVideo.adListener.onRewarded(this.tapjoyVideo.adData);
		}
		this.tapjoyVideo.adListener.onAdClosed(this.tapjoyVideo.adData);
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
	}
}
