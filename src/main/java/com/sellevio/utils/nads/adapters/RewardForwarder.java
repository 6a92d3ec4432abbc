/*
 * Listens to AppLovin reward verification results for the held IncentivizedAd adapter. Only a
 * verified reward reaches the adapter's callback, and only while the adapter's rewardEnabled flag
 * is set. Quota, rejection, validation-failure and declined outcomes are just logged as events
 * tagged with the adapter's type and page, when logging is enabled.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;

import java.util.Map;

class RewardForwarder implements AppLovinAdRewardListener {
    final com.sellevio.utils.nads.adapters.IncentivizedAd adapter;

    RewardForwarder(com.sellevio.utils.nads.adapters.IncentivizedAd adapter) {
        this.adapter = adapter;
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map response) {
        // With rewardEnabled false a verified reward is dropped with no callback and no log.
        if (adapter.rewardEnabled) {
            adapter.callback.notifyRewarded(adapter.ad);
        }
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map response) {
        if (Logger.isEnabled()) {
            Logger.logEvent("AppLovinVideo", "createRewardListener",
                    adapter.getType(), "video", ((AdBase) adapter.ad).page, "userOverQuota called!");
        }
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map response) {
        if (Logger.isEnabled()) {
            Logger.logEvent("AppLovinVideo", "createRewardListener",
                    adapter.getType(), "video", ((AdBase) adapter.ad).page, "userRewardRejected called!");
        }
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
        // The errorCode is not included in the logged event.
        if (Logger.isEnabled()) {
            Logger.logEvent("AppLovinVideo", "createRewardListener",
                    adapter.getType(), "video", ((AdBase) adapter.ad).page, "validationRequestFailed called!");
        }
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
        if (Logger.isEnabled()) {
            Logger.logEvent("AppLovinVideo", "createRewardListener",
                    adapter.getType(), "video", ((AdBase) adapter.ad).page, "userDeclinedToViewAd called!");
        }
    }
}
