package com.adcolony.sdk;

/** Stand-in for an AdColony zone (an outside ad network). */
public class AdColonyZone {

    final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
