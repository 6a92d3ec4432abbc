/*
 * Receives view events for the Inneractive banner singleton. Impressions and clicks go to the
 * banner's listener along with its current adData. Browser, external-app, expand, resize and
 * collapse events only write a debug log tagged with the ad's name and page, and change no state.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.sellevio.utils.log.Logger;

class InneractiveBannerEventsListener implements  InneractiveAdViewEventsListener {

    /**
     * The banner whose listener and adData each callback reads when the event arrives, so a later
     * loadAd with new data changes what gets reported.
     */
    final InneractiveBannerAd bannerAd;

    InneractiveBannerEventsListener(InneractiveBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
        // An impression is reported as onAdShow, and adReady is left unchanged here.
        bannerAd.listener.onAdShow(bannerAd.adData);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
        // The click is passed on unchanged, with no change to the banner's state.
        bannerAd.listener.onAdClicked(bannerAd.adData);

    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.adData.name, "banner", bannerAd.adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
        }
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.adData.name, "banner", bannerAd.adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
        }
    }

    @Override
    public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.adData.name, "banner", bannerAd.adData.page, "inneractive EventsListener onAdExpanded");
        }
    }

    @Override
    public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.adData.name, "banner", bannerAd.adData.page, "inneractive EventsListener onAdResized");
        }

    }

    @Override
    public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveBanner", "createEventListener", bannerAd.adData.name, "banner", bannerAd.adData.page, "inneractive EventsListener onAdCollapsed");
        }
    }
}
