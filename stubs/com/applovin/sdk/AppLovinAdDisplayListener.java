package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's display callback (an outside ad service). */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
