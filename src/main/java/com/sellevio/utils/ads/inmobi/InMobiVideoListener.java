/*
 * Turns InMobi interstitial callbacks for the video singleton into changes to its loading and
 * adReady flags and into calls on its listener. A failed load clears both flags and reports
 * no-fill, then the error. A successful load marks the ad ready, a completed reward reports the
 * view end and then the reward, and a dismissal starts the next load before reporting the close.
 * Callbacks that only log leave the state unchanged.
 */
package com.sellevio.utils.ads.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.sellevio.utils.log.Logger;

import java.util.Map;

class InMobiVideoListener implements InMobiInterstitial.InterstitialAdListener2 {

    /**
     * The shared singleton, whose package-visible flags this listener writes directly.
     */
    final InMobiVideoAd videoAd;

    InMobiVideoListener(InMobiVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        videoAd.adReady = false;
        videoAd.loading = false;
        String errorStr = InMobiSdkManager.describeStatus(inMobiAdRequestStatus);
        // No-fill is reported before the error text, which comes from describeStatus, for example
        // "<message>,code:<code>".
        videoAd.listener.onAdNoFound(videoAd.adData);
        videoAd.listener.onAdError(videoAd.adData, "InMoBi video,error:" + errorStr, null);
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdLoadFailed,error:" + errorStr);
        }
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
        // Only the loading flag is cleared here; the ad counts as ready only when
        // onAdLoadSucceeded arrives.
        videoAd.loading = false;
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdReceived");
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdLoadSucceeded");
        }
        videoAd.adReady = true;
        videoAd.loading = false;
        videoAd.listener.onAdLoadSucceeded(videoAd.adData);
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdRewardActionCompleted");
        }
        // The listener receives the view end and then the reward, both carrying the same adData.
        videoAd.listener.onAdViewEnd(videoAd.adData);
        videoAd.listener.onRewarded(videoAd.adData);
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdDisplayFailed");
        }
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdWillDisplay");
        }
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdDisplayed");
        }
        videoAd.listener.onAdView(videoAd.adData);
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdInteraction");
        }
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onAdDismissed");
        }
        // loading is cleared first because loadAd skips a new request while it is true; showAd has
        // already cleared adReady, so this call preloads the next ad before the close is reported.
        videoAd.loading = false;
        videoAd.loadAd();
        videoAd.listener.onAdClosed(videoAd.adData);
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        if (Logger.isDebug()) {
            Logger.log("InMoBi video onUserLeftApplication");
        }
        videoAd.loading = false;
        // Leaving the app is what gets reported as a click, and loading is cleared as well.
        videoAd.listener.onAdClicked(videoAd.adData);
    }
}
