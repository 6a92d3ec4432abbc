/*
 * Forwards full-screen events from the video ad to the owner's listener. Impressions, clicks and
 * dismissals reach the listener. Browser and external-app events are only logged while the Logger
 * is enabled.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.sellevio.utils.log.Logger;

class InneractiveVideoEventsListener implements InneractiveFullscreenAdEventsListener {

	final InneractiveVideoAd owner;

	InneractiveVideoEventsListener(InneractiveVideoAd parent) {
		owner = parent;
	}

	@Override
	public void onAdImpression(InneractiveAdSpot ad) {
		// loaded is cleared at impression, before dismissal. isAdLoaded is therefore already false
		// while the ad is on screen.
		owner.loaded = false;
		owner.listener.onAdShow(owner.adData);
	}

	@Override
	public void onAdClicked(InneractiveAdSpot ad) {
		owner.listener.onAdClicked(owner.adData);
	}

	@Override
	public void onAdWillCloseInternalBrowser(InneractiveAdSpot ad) {
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveVideo", "createEventListener", "inneractive", "banner", owner.adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
		}
	}

	@Override
	public void onAdWillOpenExternalApp(InneractiveAdSpot ad) {
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveVideo", "createEventListener", "inneractive", "banner", owner.adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
		}
	}

	@Override
	public void onAdDismissed(InneractiveAdSpot ad) {
		// Clearing loaded again at dismissal keeps the flag false even if no impression was
		// reported.
		owner.loaded = false;
		owner.listener.onAdClosed(owner.adData);
	}
}
