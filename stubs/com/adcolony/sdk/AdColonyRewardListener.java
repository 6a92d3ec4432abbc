package com.adcolony.sdk;

/** Stand-in for AdColony's reward listener (an outside ad network). */
public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
