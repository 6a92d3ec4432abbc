package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/** Stand-in for the InMobi SDK's banner callback class (an outside ad service). */
public abstract class BannerAdEventListener {
    public void onAdLoadSucceeded(InMobiBanner banner) {}
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {}
    public void onAdClicked(InMobiBanner banner, Map<Object, Object> params) {}
    public void onAdDisplayed(InMobiBanner banner) {}
    public void onAdDismissed(InMobiBanner banner) {}
    public void onUserLeftApplication(InMobiBanner banner) {}
    public void onRewardsUnlocked(InMobiBanner banner, Map<Object, Object> rewards) {}
    public void onRequestPayloadCreated(byte[] payload) {}
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {}
}
