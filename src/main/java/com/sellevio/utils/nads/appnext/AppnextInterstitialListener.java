/*
 * Receives the result of an AppnextInterstitialAd load and writes it into that adapter. A
 * non-empty list is stored in ads and sets loading, which isReady returns, before
 * onAdLoadSucceeded is sent. A null or empty list is reported as a "no fill" error, and an SDK
 * failure passes its message on. adLoaded is set false on every path.
 */
package com.sellevio.utils.nads.appnext;

import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAPI.AppnextAdListener;
import com.sellevio.utils.log.Logger;

import java.util.ArrayList;

class AppnextInterstitialListener implements AppnextAdListener {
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
            owner.callback.onAdLoadSucceeded(owner.ad);
        } else {
            owner.loading = false;
            owner.adLoaded = false;
            owner.callback.onAdError(owner.ad, "no fill", null);
        }
    }

    @Override
    public void onError(String errorMessage) {
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdError(owner.ad, errorMessage, null);
    }
}
