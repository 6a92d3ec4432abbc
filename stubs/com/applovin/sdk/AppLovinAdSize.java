package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's ad sizes (an outside ad service).
 */
public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
