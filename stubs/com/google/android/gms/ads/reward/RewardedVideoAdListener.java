package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' rewarded video listener (outside SDK).
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoStarted();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoCompleted();
}
