/*
 * Feeds InMobi native callbacks back into the owning InMobiNativeAd and its adapter listener. Load
 * success sets ready, which lets the next showOnPage promote the pending ad and render it; load
 * failure clears ready and reports no-fill plus an error. A click or leaving the app calls
 * requestLoad, which starts loading a replacement into pendingAd while the shown ad stays in
 * place. Full-screen, impression, media and status callbacks only log.
 */
package com.sellevio.utils.ads.inmobi;

import android.support.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.sellevio.utils.log.Logger;

class InMobiNativeListener implements InMobiNative.NativeAdListener {
    final InMobiNativeAd owner;

    InMobiNativeListener(InMobiNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onAdLoadSucceeded");
        }

        // No loading flag exists for native ads; ready is their only load state.
        owner.ready = true;
        owner.listener.onAdLoadSucceeded(owner.adData);
    }

    @Override
    public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
        owner.ready = false;
        String errorInfo = InMobiSdkManager.describeStatus(inMobiAdRequestStatus);

        if (Logger.isDebug()) {
            Logger.error("InMoBi native onAdLoadFailed,error:" + errorInfo);
        }

        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, "InMoBi native error:" + errorInfo, null);
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onAdFullScreenDismissed");
        }
    }

    @Override
    public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onAdFullScreenWillDisplay");
        }
    }

    @Override
    public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onAdFullScreenDisplayed");
        }
    }

    @Override
    public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onUserWillLeaveApplication");
        }

        // Leaving for the ad starts loading a replacement; if both this and onAdClicked fire, the
        // later requestLoad destroys the earlier pending ad and starts again unless it has already
        // loaded.
        owner.requestLoad();
    }

    @Override
    public void onAdImpressed(@NonNull InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onAdImpressed");
        }
    }

    @Override
    public void onAdClicked(@NonNull InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onAdClicked");
        }

        // requestLoad runs before the click is reported; with ready normally false after
        // showOnPage, it loads the next ad into pendingAd while loadedAd stays on screen.
        owner.requestLoad();
        owner.listener.onAdClicked(owner.adData);
    }

    @Override
    public void onMediaPlaybackComplete(@NonNull InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onMediaPlaybackComplete");
        }
    }

    @Override
    public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onAdStatusChanged");
        }
    }

    @Override
    public void onUserSkippedMedia(@NonNull InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi native onUserSkippedMedia");
        }
    }
}
