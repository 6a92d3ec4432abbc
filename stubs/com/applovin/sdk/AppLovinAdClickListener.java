package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's click callback (an outside ad service). */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
