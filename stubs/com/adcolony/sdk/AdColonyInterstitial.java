package com.adcolony.sdk;

/**
 * Stand-in for a filled AdColony interstitial (an outside ad network): a show reports opened, the
 * reward to the reward listener (rewarded zones only), then closed.
 */
public class AdColonyInterstitial {

    private final String zoneId;
    private final boolean rewarded;
    private final AdColonyInterstitialListener listener;
    private boolean used;

    AdColonyInterstitial(String zoneId, boolean rewarded, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.rewarded = rewarded;
        this.listener = listener;
    }

    public boolean show() {
        if (used) return false;
        used = true;
        AdColony.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (rewarded && AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward(zoneId));
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean isExpired() {
        return used;
    }

    public boolean destroy() {
        used = true;
        return true;
    }
}
