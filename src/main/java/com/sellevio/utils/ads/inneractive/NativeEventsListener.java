/*
 * Receives view events from the native ad's unit controller. Only clicks reach the owner's
 * listener. The impression callback is empty, because showAd already reports the show when it
 * attaches the view. Browser, external-app, expand, resize and collapse events are only logged
 * while the Logger is enabled. The log entries use owner.adData's name and page, where page is the
 * remark that showAd last stored.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.sellevio.utils.log.Logger;

class NativeEventsListener implements InneractiveAdViewEventsListener {
	
	final InneractiveNativeAd owner;

	NativeEventsListener(InneractiveNativeAd parent) {
		owner = parent;
	}
	
	/**
	 * No onAdShow call here, which avoids reporting the same show twice.
	 */
	@Override
	public void onAdImpression(InneractiveAdSpot ad) {
	}

	@Override
	public void onAdClicked(InneractiveAdSpot ad) {
		owner.listener.onAdClicked(owner.adData);
	}

	@Override
	public void onAdWillCloseInternalBrowser(InneractiveAdSpot ad) {
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
		}
	}

	@Override
	public void onAdWillOpenExternalApp(InneractiveAdSpot ad) {
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
		}
	}

	/**
	 * Expand, resize and collapse change nothing in the owner's state and are logged only.
	 */
	@Override
	public void onAdExpanded(InneractiveAdSpot ad) {
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdExpanded");
		}
	}

	@Override
	public void onAdResized(InneractiveAdSpot ad) {
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdResized");
		}
	}

	@Override
	public void onAdCollapsed(InneractiveAdSpot ad) {
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveNative", "createEventListener", owner.adData.name, "banner", owner.adData.page, "inneractive EventsListener onAdCollapsed");
		}
	}
}
