/*
 * Maps AdMob rewarded-video events onto the owning RewardedVideoAdapter. Load success sets
 * loading, and failure clears it and reports the error code. The video starting counts as a show,
 * leaving the app counts as a click, and closing clears loading. Opening and completion are only
 * logged in debug mode.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sellevio.utils.log.Logger;

class RewardedVideoAdListener2 implements RewardedVideoAdListener {

    final RewardedVideoAdapter adapter;

    RewardedVideoAdListener2(final RewardedVideoAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onRewardedVideoStarted() {
        adapter.callback.onAdShow(adapter.ad);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        adapter.loading = false;
        adapter.adLoaded = false;
        adapter.callback.onAdError(adapter.ad, String.valueOf(errorCode), null);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        adapter.loading = false;
        adapter.callback.onAdClosed(adapter.ad);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward reaches the callback only when the adapter's autoPlay flag is set; otherwise
        // nothing happens. The RewardItem's type and amount are not read.
        if(adapter.autoPlay) {
            adapter.callback.onRewarded(adapter.ad);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        adapter.callback.onAdClicked(adapter.ad);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        adapter.loading = true;
        adapter.adLoaded = false;
        adapter.callback.onAdLoadSucceeded(adapter.ad);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if(Logger.isDebug()){
            Logger.debug("AdmobVideo onRewardedVideoAdOpened ---------");
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if(Logger.isDebug()){
            Logger.debug("AdmobVideo onRewardedVideoCompleted ---------");
        }
    }
}
