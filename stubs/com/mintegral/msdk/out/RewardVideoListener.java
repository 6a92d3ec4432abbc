package com.mintegral.msdk.out;

/** Stand-in for Mintegral's reward video listener (an outside ad network). */
public interface RewardVideoListener {
    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String message);

    void onShowFail(String message);

    void onAdShow();

    void onAdClose(boolean completed, String rewardName, float rewardAmount);

    void onVideoAdClicked(String unitId);
}
