package com.adcolony.sdk;

/** Stand-in for an AdColony reward (an outside ad network). */
public class AdColonyReward {

    final String zoneId;

    AdColonyReward(String zoneId) {
        this.zoneId = zoneId;
    }
}
