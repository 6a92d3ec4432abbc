/*
 * Forwards fullscreen events for the Inneractive interstitial singleton to its listener:
 * impressions as onAdShow, clicks as onAdClicked, and dismissals as onAdClosed. Browser and
 * external-app events only write a debug log.
 */
package com.sellevio.utils.ads.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.sellevio.utils.log.Logger;

class InneractiveInterstitialEventsListener implements InneractiveFullscreenAdEventsListener {

    final InneractiveInterstitialAd interstitialAd;

    InneractiveInterstitialEventsListener(InneractiveInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
        // adReady is cleared on impression and again on dismiss, so isLoaded is false once the ad
        // has been seen, even if no dismiss arrives.
        interstitialAd.adReady = false;
        interstitialAd.listener.onAdShow(interstitialAd.adData);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
        interstitialAd.listener.onAdClicked(interstitialAd.adData);
    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveInterstitial", "createEventListener", "inneractive", "banner", interstitialAd.adData.page, "inneractive EventsListener onAdWillCloseInternalBrowser");
        }
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
        if (Logger.isDebug()) {
            Logger.logAd("InnerActiveInterstitial", "createEventListener", "inneractive", "banner", interstitialAd.adData.page, "inneractive EventsListener onAdWillOpenExternalApp");
        }
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
        interstitialAd.adReady = false;
        // No new load starts here; the next interstitial waits for a later loadAd call.
        interstitialAd.listener.onAdClosed(interstitialAd.adData);
    }
}
