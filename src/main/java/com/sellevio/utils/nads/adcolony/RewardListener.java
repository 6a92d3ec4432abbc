/*
 * Passes an AdColony reward to the video adapter's callback, but only while the adapter's autoPlay
 * flag is true; otherwise the reward is dropped.
 */
package com.sellevio.utils.nads.adcolony;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;

class RewardListener implements AdColonyRewardListener {

    final AdColonyRewardedVideoAd.VideoHolder holder;

    RewardListener(AdColonyRewardedVideoAd.VideoHolder videoHolder) {
        this.holder = videoHolder;
    }

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        if(holder.owner.autoPlay)
        {
            holder.owner.callback.onReward(holder.adBase);
        }
    }
}
