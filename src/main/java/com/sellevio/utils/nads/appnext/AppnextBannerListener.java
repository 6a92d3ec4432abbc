/*
 * Receives the result of an AppnextBannerAd load and writes it into that adapter's fields before
 * notifying its callback. A null or empty list is reported as a "no fill" error, and an SDK
 * failure passes its message on. adLoaded is set false on every path.
 */
package com.sellevio.utils.nads.appnext;

import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAPI.AppnextAdListener;
import com.sellevio.utils.log.Logger;

import java.util.ArrayList;

class AppnextBannerListener implements AppnextAdListener {
    final AppnextBannerAd owner;

    AppnextBannerListener(AppnextBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdsLoaded(ArrayList<AppnextAd> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            owner.loading = false;
            owner.adLoaded = false;
            owner.callback.onAdError(owner.ad, "no fill", null);
        } else {
            Logger.info("annative banner size: " + arrayList.size());

            // The list is stored and loading set before onAdLoadSucceeded fires, so a getView
            // called from that callback already sees the ad and isReady reports true.
            owner.ads = arrayList;
            owner.loading = true;
            owner.adLoaded = false;
            owner.callback.onAdLoadSucceeded(owner.ad);
        }
    }

    @Override
    public void onError(String errorMessage) {
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdError(owner.ad, errorMessage, null);
    }
}
