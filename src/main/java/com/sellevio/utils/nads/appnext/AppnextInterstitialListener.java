package com.sellevio.utils.nads.appnext;

import com.appnext.appnextsdk.API.AppnextAd;
import com.sellevio.utils.ads.listener.NativeAdsListener;
import com.sellevio.utils.log.Logger;

import java.util.ArrayList;

/**
 * Maps Appnext load results onto the interstitial's state. A non-empty list stores the ads and
 * marks it ready. A null or empty result reports "no fill", and an error reports its message.
 */
class AppnextInterstitialListener implements NativeAdsListener {
    final AppnextInterstitialAd owner;

    AppnextInterstitialListener(AppnextInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdsLoaded(ArrayList<AppnextAd> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            Logger.info("annative interstiti size: " + arrayList.size());

            owner.loading = true;
            owner.adLoaded = false;
            owner.ads = arrayList;
            owner.callback.onAdLoadSucceeded(owner.adData);
        } else {
            // A null or empty result clears readiness just as an error does.
            owner.loading = false;
            owner.adLoaded = false;
            owner.callback.onAdError(owner.adData, "no fill", null);
        }
    }

    @Override
    public void onError(String errorMessage) {
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdError(owner.adData, errorMessage, null);
    }
}
