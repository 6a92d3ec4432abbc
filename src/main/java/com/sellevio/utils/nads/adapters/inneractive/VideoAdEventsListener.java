/*
 * Forwards fullscreen video events to the adapter's callback: impression as shown, clicks as
 * clicked, and dismissal as the end of the show. Browser and external app events are only logged
 * in debug mode.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;

class VideoAdEventsListener implements InneractiveFullscreenAdEventsListener {

    final InneractiveVideoAd ad;

    VideoAdEventsListener(InneractiveVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) {
        this.ad.callback.onAdShown(this.ad.ad);
    }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) {
        this.ad.callback.onAdClicked(this.ad.ad);

    }

    @Override
    public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
        if (Logger.isDebug()) {
            Logger.log("InnerActiveVideo", "createEventListener", "inneractive", "banner", ((AdBase) this.ad.ad).page, "inneractive EventsListener onAdWillCloseInternalBrowser");
        }
    }

    @Override
    public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
        if (Logger.isDebug()) {
            Logger.log("InnerActiveVideo", "createEventListener", "inneractive", "banner", ((AdBase) this.ad.ad).page, "inneractive EventsListener onAdWillOpenExternalApp");
        }
    }

    @Override
    public void onAdDismissed(InneractiveAdSpot adSpot) {
        // Cleared first so isReady is false even if destroying the spot throws.
        this.ad.loading = false;
        try {
            if (this.ad.adSpot != null) {
                this.ad.adSpot.destroy();
            }
        } catch (Exception e) {
            // A destroy failure is reported, but dismissal still goes on to the close callbacks.
            this.ad.callback.onAdFailed(this.ad.ad, "destroy", e);
        }

        // With autoPlay set, onNextAd is sent before onAdClosed.
        if (this.ad.autoPlay) {
            this.ad.callback.onNextAd(this.ad.ad);
        }
        this.ad.callback.onAdClosed(this.ad.ad);
    }
}
