/*
 * Maps InMobi interstitial callbacks onto the owning InMobiInterstitialAd's ready and loading
 * flags and its adapter listener. Load success marks the ad ready; load failure clears both flags
 * and reports no-fill plus an error; display, reward, click and close are forwarded to the adapter
 * listener. Dismissal also clears loading and calls requestLoad, so the next interstitial starts
 * loading as soon as the current one closes.
 */
package com.sellevio.utils.ads.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.sellevio.utils.log.Logger;

import java.util.Map;

class InMobiInterstitialListener implements InMobiInterstitial.InterstitialAdListener2 {
    final InMobiInterstitialAd owner;

    InMobiInterstitialListener(InMobiInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The status text goes into both the error event and the log; the error carries no
        // exception.
        String errorInfo = InMobiSdkManager.describeStatus(inMobiAdRequestStatus);

        owner.ready = false;
        owner.loading = false;
        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, "InMoBi interstitial,error:" + errorInfo, null);
        Logger.error("InMoBi interstitial onAdLoadFailed,error:" + errorInfo);
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onAdReceived");
        }

        // 成功接收后，允许重新走加载流程
        owner.loading = false;
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onAdLoadSucceeded");
        }

        owner.ready = true;
        owner.loading = false;
        owner.listener.onAdLoadSucceeded(owner.adData);
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onAdRewardActionCompleted");
        }

        owner.listener.onRewarded(owner.adData);
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        // Only the close is reported here. ready was already cleared in show(), so the next
        // requestLoad starts a fresh load.
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onAdDisplayFailed");
        }
        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onAdWillDisplay");
        }
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onAdDisplayed");
        }

        // onAdShow is reported here rather than in onAdWillDisplay, so it follows the actual
        // display.
        owner.listener.onAdShow(owner.adData);
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onAdInteraction");
        }
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onAdDismissed");
        }

        // 关闭后，允许重新走加载流程
        owner.loading = false;
        // requestLoad runs before onAdClosed is reported, so the next load has already started or
        // been refused when the adapter hears of the close; ready is already false from show(), so
        // it reloads the same InMobiInterstitial.
        owner.requestLoad();

        owner.listener.onAdClosed(owner.adData);
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi interstitial onUserLeftApplication");
        }

        // The only click report for interstitials; onAdInteraction just logs.
        owner.listener.onAdClicked(owner.adData);
    }
}
