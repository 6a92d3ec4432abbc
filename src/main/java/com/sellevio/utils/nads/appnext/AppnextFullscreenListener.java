/*
 * Forwards the SDK's interstitial events for an AppnextFullscreenAd to its callback. It keeps the
 * owner's loading flag in step: set on load, cleared on close or error.
 */
package com.sellevio.utils.nads.appnext;

import com.sellevio.utils.ads.listener.AppnextListener;
import com.sellevio.utils.log.Logger;

class AppnextFullscreenListener implements AppnextListener {
    final AppnextFullscreenAd owner;

    AppnextFullscreenListener(AppnextFullscreenAd owner) {
        this.owner = owner;
    }

    @Override
    public void adLoaded(String bannerId) {
        // loading, not adLoaded, is what the owner's isReady returns.
        owner.loading = true;
        owner.adLoaded = false;
        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void adOpened() {
        owner.callback.onAdShow(owner.ad);
    }

    @Override
    public void adClicked() {
        owner.callback.onAdClicked(owner.ad);
    }

    @Override
    public void videoEnded() {
        owner.callback.onAdViewEnd(owner.ad);
    }

    @Override
    public void onAdClosed() {
        owner.loading = false;
        // Destroy errors are logged and do not stop onAdClosed from reaching the callback.
        try {
            if (owner.interstitial != null) {
                owner.interstitial.destroy();
            }
        } catch (Exception e) {
            Logger.error("destroy error", e);
        }
        owner.callback.onAdClosed(owner.ad);
    }

    @Override
    public void adError(String error) {
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdError(owner.ad, error, null);

    }
}
