/*
 * Loads and shows AdColony rewarded videos, which the SDK delivers as interstitials. The adapter
 * creates one VideoHolder on the first load. Each request first registers the holder's
 * RewardListener with the SDK, then asks for an interstitial through VideoInterstitialListener,
 * which stores the fill and sets the adapter's loading flag. setPage shows the video, and
 * onRelease destroys it.
 */
package com.sellevio.utils.nads.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;

public final class AdColonyRewardedVideoAd extends VideoAdAdapter {

    private VideoHolder videoHolder;

    @Override
    public void onLoadStarted() {
        try {
            // The holder and onRequest happen once; every later load reuses the holder for a new
            // request.
            if (videoHolder == null) {
                videoHolder = new VideoHolder();
                videoHolder.prepare(ad);
                callback.onRequest(ad);
            }
            videoHolder.requestAd();
        } catch (Exception e) {
            callback.onError(ad, "AdColonyVideo loadAd error!", e);
        }
    }

    @Override
    public boolean isReady() {
        try {
            return videoHolder != null && videoHolder.isReady();
        } catch (Exception e) {
            callback.onError(ad, "ready error!", e);
        }

        return false;

    }

    @Override
    public void setPage(String page) {
        try {
            if (videoHolder != null) videoHolder.show(page);
        } catch (Exception e) {
            callback.onError(ad, "showVideo error!", e);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();

        try {
            if (videoHolder != null) videoHolder.destroy();
        } catch (Exception e) {
            callback.onError(ad, "onDestroy error!", e);
        }
    }

    @Override
    public String getType() {
        return "adcolony";
    }

    /**
     * Inner class: callback and loading here are the enclosing adapter's inherited fields.
     */
    class VideoHolder {

        // lets the separate listener classes reach the enclosing adapter
        final AdColonyRewardedVideoAd owner = AdColonyRewardedVideoAd.this;

        AdBase adBase;

        private String zoneId = "";

        AdColonyInterstitial interstitial;

        AdColonyRewardListener rewardListener = new RewardListener(this);

        AdColonyInterstitialListener interstitialListener = new VideoInterstitialListener(this);


        public void prepare(AdBase ad) {
            this.adBase = ad;
            String[] split = ad.adId.split("_");
            if (split.length == 2) {
                zoneId = split[1];
                if (!AdConfig3.initialized) {
                    AdColonyInitializer.initialize();
                }
            }
        }

        public void requestAd() {
            callback.onLoadStart(adBase);
            // Set again on every load, ahead of the interstitial request, so it is in place before
            // any fill can arrive.
            AdColony.setRewardListener(rewardListener);
            AdColony.requestInterstitial(zoneId, interstitialListener);
        }

        public boolean isReady() {
            // Ready only with a stored interstitial, loading still true and no SDK expiry; e.g.
            // after onClosed clears loading this returns false even though interstitial is still
            // set.
            return interstitial != null && loading && !interstitial.isExpired();
        }

        public void show(String page) {
            try {
                if (interstitial != null) {
                    adBase.page = page;
                    interstitial.show();
                } else {
                    // A show before any fill only logs a warning and does not report an error.
                    Logger.warn("AdColonyVideo showVideo video is null");
                }
            } catch (Exception e) {
                callback.onError(adBase, "showVideo error!", e);
            }
        }


        public void destroy() {

            try {
                if (interstitial != null) {
                    // Cleared before destroy as well as after, so isReady is already false if
                    // destroy throws.
                    loading = false;
                    interstitial.destroy();
                    interstitial = null;
                    loading = false;
                }
            } catch (Exception e) {
                callback.onError(adBase, "destroyVideo error!", e);
            }
        }
    }
}
