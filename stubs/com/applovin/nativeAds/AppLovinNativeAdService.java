package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLovin SDK's native ad service (an outside ad service): a load answers on
 * the main thread with the number of ads asked for; precaching reports done.
 */
public class AppLovinNativeAdService {
    private int served;

    public void loadNativeAds(final int count, final AppLovinNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<AppLovinNativeAd> ads = new ArrayList<AppLovinNativeAd>();
                for (int i = 0; i < count; i++) {
                    ads.add(new AppLovinNativeAd(++served));
                }
                listener.onNativeAdsLoaded(ads);
            }
        });
    }

    public void precacheResources(final AppLovinNativeAd ad, final AppLovinNativeAdPrecacheListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdImagesPrecached(ad);
                listener.onNativeAdVideoPreceached(ad);
            }
        });
    }
}
