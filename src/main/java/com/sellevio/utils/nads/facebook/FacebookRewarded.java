/*
 * Loads and shows a Facebook rewarded video for the adapter's ad model. onLoadStarted reuses one
 * FacebookRewardedListener, applies SDK settings, replaces the RewardedVideoAd and requests a
 * load. The listener sets the loading flag, which isReady checks together with the SDK's loaded
 * and invalidated states. setPage shows the video.
 */
package com.sellevio.utils.nads.facebook;

import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class FacebookRewarded extends VideoAdAdapter {
    private RewardedVideoAd rewardedVideoAd = null;
    private RewardedVideoAdListener listener;

    @Override
    public void onLoadStarted() {
        try {
            if (listener == null) {
                listener = createListener();
            }
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig3.testDeviceId);
            }
            if (AdConfig3.childDirected) {
                AdSettings.setIsChildDirected(true);
            }
            // The previous video is destroyed unless AdManager's showingAdapters entry under the
            // "video" hash key is this adapter, so a reload does not destroy a video being shown.
            if (rewardedVideoAd != null && AdManager.getInstance().showingAdapters.get("video".hashCode()) != this) {
                rewardedVideoAd.destroy();
            }
            rewardedVideoAd = new RewardedVideoAd(AppInitializer.application, ((AdBase) this.ad).adId);
            rewardedVideoAd.setAdListener(listener);
            rewardedVideoAd.loadAd();
            // onRequest is sent only after loadAd has been called.
            this.callback.onRequest(this.ad);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
        }
    }


    private RewardedVideoAdListener createListener() {
        return new FacebookRewardedListener(this);
    }


    @Override
    public boolean isReady() {
        // The checks run in order: a missing or unloaded ad, then an invalidated ad, then the
        // listener's loading flag.
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            Logger.debug("facebook rewardedVideoAd is null！ ready-> false!!!");
            return false;
        }
        if (rewardedVideoAd.isAdInvalidated()) {
            Logger.debug("facebook video detection Ad is Invalidated！ ready-> false!!!");
            return false;
        }
        return loading;
    }

    @Override
    public String getType() {
        return "facebook";
    }

    @Override
    public void setPage(String page) {
        try {
            // The flag is cleared before show, so isReady is false from the moment a show is
            // attempted; exceptions from show are only logged.
            this.loading = false;
            if (rewardedVideoAd != null) {
                rewardedVideoAd.show();
                this.loading = false;
                ((AdBase)ad).page = page;
            }
        } catch (Exception e) {
            Logger.error("show error", e);
        }
    }
}
