package com.applovin.nativeAds;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppLovin SDK's native ad (an outside ad service): its texts and image
 * addresses; a click is written to the Android log.
 */
public class AppLovinNativeAd {
    private final int number;

    AppLovinNativeAd(int number) {
        this.number = number;
    }

    public String getTitle() {
        return "AppLovin native ad " + number;
    }

    public String getDescriptionText() {
        return "A native ad served by the AppLovin stand-in";
    }

    public String getCtaText() {
        return "Install";
    }

    public String getIconUrl() {
        return "https://res.example/res/1/icon.png";
    }

    public String getImageUrl() {
        return "https://res.example/res/1/icon.png";
    }

    public void launchClickTarget(Context context) {
        Log.i("AppLovinNativeAd", "click target of ad " + number);
    }
}
