/*
 * Relays InMobi native-ad callbacks to the owning InMobiNativeAd. A successful load raises the
 * adapter's loading flag, which setPage needs before it shows anything, and lowers adLoaded, the
 * in-flight flag set by onLoadStarted. An impression, full-screen display or dismissal, or the
 * user leaving lowers both flags. Only load success, load failure, impression and click reach the
 * adapter's callback.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.sellevio.utils.log.Logger;

class NativeEventListener extends NativeAdEventListener {
    /**
     * onLoadStarted creates one listener per InMobiNative. It therefore reports for an ad while it
     * is pending and after it is displayed, and writes the same adapter fields in both cases.
     */
    final InMobiNativeAd owner;

    NativeEventListener(InMobiNativeAd adapter) {
            owner = adapter;
        }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onAdLoadSucceeded");
        }
        // Marks the pending ad as showable. setPage still checks the SDK's own isReady before
        // promoting it.
        owner.loading = true;
        owner.adLoaded = false;
        owner.callback.onLoadSuccess( owner.ad);
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
        owner.loading = false;
        owner.adLoaded = false;
        String desc = InMobiSdkManager.describeStatus(inMobiAdRequestStatus);
        // Unlike the banner and interstitial listeners, this one logs the failure only when debug
        // logging is on.
        if (Logger.isDebug()) {
            Logger.error("InMoBiAdNative onAdLoadFailed,error:" + desc);
        }
        owner.callback.onLoadFail( owner.ad);
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onAdFullScreenDismissed");
        }
        owner.loading = false;
        owner.adLoaded = false;
    }

    @Override
    public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onAdFullScreenWillDisplay");
        }
    }

    @Override
    public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onAdFullScreenDisplayed");
        }
        owner.loading = false;
        owner.adLoaded = false;
    }

    @Override
    public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onUserWillLeaveApplication");
        }
        owner.loading = false;
        owner.adLoaded = false;
    }

    @Override
    public void onAdImpressed(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onAdImpressed");
        }
        // An impression ends readiness, so a later setPage won't redraw this ad until another load
        // succeeds.
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdShown( owner.ad);
    }

    @Override
    public void onAdClicked(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onAdClicked");
        }
        owner.callback.onAdClicked( owner.ad);
    }

    @Override
    public void onAdStatusChanged(InMobiNative inMobiNative) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onAdStatusChanged");
        }
    }

    @Override
    public void onRequestPayloadCreated(byte[] bytes) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onRequestPayloadCreated");
        }
    }

    @Override
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdNative onRequestPayloadCreationFailed");
        }
    }
}
