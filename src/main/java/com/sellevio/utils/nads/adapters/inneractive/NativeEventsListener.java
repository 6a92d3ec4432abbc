/*
 * Forwards view events from the native spot to the adapter's callback. Only clicks reach the
 * callback. The impression event does nothing because setPage already reports the ad as shown.
 * Browser, external app, expand, resize and collapse events are only logged in debug mode, tagged
 * with the ad name and its current page.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;

class NativeEventsListener implements InneractiveAdViewEventsListener {

    /**
     * Adapter whose callback and ad fields are read on every event.
     */
    final InneractiveNativeAd banner;

    NativeEventsListener(InneractiveNativeAd banner) {
        this.banner = banner;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {

    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        // Forwards the click to the adapter's callback with the adapter's ad.
        banner.callback.onAdClicked(banner.ad);

    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
        if (Logger.isDebug()) {
            // The page logged is the one setPage last stored on the ad, which may still be unset
            // if no show has happened.
            Logger.log("InnerActiveNative", "createEventListener", banner.ad.name, "banner", ((AdBase) banner.ad).page, "inneractive EventsListener onAdWillCloseInternalBrowser");
        }
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
        if (Logger.isDebug()) {
            Logger.log("InnerActiveNative", "createEventListener", banner.ad.name, "banner", ((AdBase) banner.ad).page, "inneractive EventsListener onAdWillOpenExternalApp");
        }
    }

    @Override
    public void onAdExpanded(InneractiveAdSpot adSpot) {
        if (Logger.isDebug()) {
            Logger.log("InnerActiveNative", "createEventListener", banner.ad.name, "banner", ((AdBase) banner.ad).page, "inneractive EventsListener onAdExpanded");
        }
    }

    @Override
    public void onAdResized(InneractiveAdSpot adSpot) {
        if (Logger.isDebug()) {
            Logger.log("InnerActiveNative", "createEventListener", banner.ad.name, "banner", ((AdBase) banner.ad).page, "inneractive EventsListener onAdResized");
        }
    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot adSpot) {
        if (Logger.isDebug()) {
            Logger.log("InnerActiveNative", "createEventListener", banner.ad.name, "banner", ((AdBase) banner.ad).page, "inneractive EventsListener onAdCollapsed");
        }
    }
}
