/*
 * Relays InMobi interstitial callbacks to the owning InMobiInterstitialAd and keeps its two shared
 * flags in step. loading is read by isReady and setPage as ready to show, and adLoaded is raised
 * by onLoadStarted while a request is in flight. Success raises loading and reports onLoadSuccess.
 * Failure, a failed display, dismissal and leaving the app all lower both flags, and both a failed
 * display and a dismissal reach the caller as onAdClosed.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.sellevio.utils.log.Logger;

import java.util.Map;

class InterstitialEventListener extends InterstitialAdEventListener {

    final InMobiInterstitialAd owner;

    InterstitialEventListener(InMobiInterstitialAd adapter) {
        owner = adapter;
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onAdLoadSucceeded");
        }
        // The flags are set before the callback, so a caller that shows the ad from within
        // onLoadSuccess finds isReady true.
        owner.loading = true;
        owner.adLoaded = false;
        owner.callback.onLoadSuccess( owner.ad);
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The status text only feeds the error log, which is written whether or not debug logging
        // is on.
        String desc = InMobiSdkManager.describeStatus(inMobiAdRequestStatus);
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onLoadFail( owner.ad);
        Logger.error("InMoBiAdInterstitial onAdLoadFailed,error:" + desc);
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onAdReceived");
        }
    }

    @Override
    public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        owner.callback.onAdClicked( owner.ad);
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onAdWillDisplay");
        }
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onAdDisplayed");
        }
        // Only this callback reports onAdShown; onAdWillDisplay just logs.
        owner.callback.onAdShown( owner.ad);
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial,error:  on Ad  Show Failed!");
        }
        // A failed display is reported as closed rather than as an error, so the caller sees the
        // same sequence as after a dismissal.
        owner.adLoaded = false;
        owner.loading = false;
        owner.callback.onAdClosed( owner.ad);
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onAdDismissed");
        }
        owner.adLoaded = false;
        owner.loading = false;
        owner.callback.onAdClosed( owner.ad);
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onUserLeftApplication");
        }
        // No callback fires here, so the caller isn't told the user left; only the flags change.
        owner.adLoaded = false;
        owner.loading = false;
    }

    @Override
    public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onRewardsUnlocked");
        }
    }

    @Override
    public void onRequestPayloadCreated(byte[] bytes) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onRequestPayloadCreated");
        }
    }

    @Override
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBiAdInterstitial onRequestPayloadCreationFailed");
        }
    }
}
