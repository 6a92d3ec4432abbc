/*
 * Adapts an Appnext RewardedVideo to the VideoAdAdapter contract. onLoadStarted builds the video
 * from the GDPR manager's activity and the ad model's adId, wires one AppnextAdListener to all six
 * event hooks, and starts a load. setPage shows the video, isReady asks the SDK, and onRelease
 * destroys it so the next load rebuilds it. Exceptions from these SDK calls are only logged.
 */
package com.sellevio.utils.nads.appnext;

import android.app.Activity;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.sellevio.utils.ads.listener.AppnextListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.plugin.GdprManager;

public class AppnextRewardedAd extends VideoAdAdapter {

    private RewardedVideo rewardedVideo;

    @Override
    public void onLoadStarted() {
        Activity activity = GdprManager.activity;
        // The video is reused across loads; it is built only when none exists and an activity is
        // available.
        if (rewardedVideo == null && activity != null) {
            try {
                rewardedVideo = new RewardedVideo(activity, ((AdBase) ad).adId);
                AppnextListener adListener = createCallback();
                rewardedVideo.setOnAdLoadedCallback(adListener);
                rewardedVideo.setOnAdOpenedCallback(adListener);
                rewardedVideo.setOnAdClickedCallback(adListener);
                rewardedVideo.setOnAdClosedCallback(adListener);
                rewardedVideo.setOnAdErrorCallback(adListener);
                rewardedVideo.setOnVideoEndedCallback(adListener);
            } catch (Exception e) {
                Logger.logError("initAd error", e);
            }
        }

        // onAdStartLoad fires even when construction failed, so the caller sees a start before the
        // load result or error that follows.
        callback.onAdStartLoad(ad);
        if (rewardedVideo != null) {
            rewardedVideo.loadAd();
        } else {
            // No activity yet (or the video could not be built): fail this load so it is retried.
            adLoaded = false;
            callback.onAdError(ad, "no activity for the rewarded video", null);
        }
    }

    public AppnextListener createCallback() {
        return new AppnextAdListener(this);
    }


    @Override
    public void setPage(String page) {
        try {
            if (rewardedVideo != null) {
                ((AdBase) ad).page = page;
                rewardedVideo.showAd();
            }
        } catch (Exception e) {
            Logger.logError("show error", e);
        }
    }

    @Override
    public void onRelease() {
        try {
            if (rewardedVideo != null) {
                rewardedVideo.destroy();
                // Clearing the reference makes the next onLoadStarted build a fresh video.
                rewardedVideo = null;
            }
        } catch (Exception e) {
            Logger.logError("destroy error", e);
        }
    }

    @Override
    public boolean isReady() {
        try {
            if (rewardedVideo != null) {
                return rewardedVideo.isAdLoaded();
            }
        } catch (Exception e) {
            Logger.logError("ready error", e);
        }
        return false;
    }

    @Override
    public String getType() {
        return "appnext";
    }
}
