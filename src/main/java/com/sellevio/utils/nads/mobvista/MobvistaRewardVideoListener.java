package com.sellevio.utils.nads.mobvista;

import com.mintegral.msdk.out.RewardVideoListener;

/**
 * Maps Mintegral reward video events onto the owner. Load failures go to onAdLoadFailed and show
 * failures to onAdError.
 */
class MobvistaRewardVideoListener implements RewardVideoListener{
    final MobvistaRewardVideoAd owner;

    MobvistaRewardVideoListener(MobvistaRewardVideoAd owner) {
        this.owner = owner;
    }


    public void onVideoLoadSuccess(String message) {
        owner.loading = true;
        owner.adLoaded = false;
        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    public void onVideoLoadFail(String message) {
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdLoadFailed(owner.ad);
    }

    public void onShowFail(String message) {
        owner.adLoaded = false;
        owner.loading = false;
        owner.callback.onAdError(owner.ad, message, null);
    }

    public void onAdShow() {
        owner.callback.onAdShow(owner.ad);
    }

    /**
     * The reward is granted only when owner.autoPlay is set and the SDK reports the video
     * completed. The SDK's reward values are not read. onRewarded always comes before onAdClosed.
     */
    public void onAdClose(boolean completed, String rewardName, float rewardAmount) {
        if(owner.autoPlay && completed) {
            owner.callback.onRewarded(owner.ad);
        }
        owner.callback.onAdClosed(owner.ad);
        owner.adLoaded = false;
        owner.loading = false;
    }

    public void onVideoAdClicked(String unitId) {
        owner.callback.onAdClicked(owner.ad);
    }
}
