package com.applovin.nativeAds;

import java.util.List;

/** Stand-in for the AppLovin SDK's native load callback (an outside ad service). */
public interface AppLovinNativeAdLoadListener {
    void onNativeAdsLoaded(List nativeAds);

    void onNativeAdsFailedToLoad(int errorCode);
}
