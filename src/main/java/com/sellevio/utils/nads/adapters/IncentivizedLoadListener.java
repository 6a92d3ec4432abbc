/*
 * Receives AppLovin load results for an IncentivizedAd, writes them into its fields, then forwards
 * them to its callback.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class IncentivizedLoadListener implements AppLovinAdLoadListener {
    final IncentivizedAd owner;
    IncentivizedLoadListener(IncentivizedAd owner){
        this.owner = owner;
    }
    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // Keeps the ad for the zone-id show path; loading becomes true, which is the value isReady
        // returns.
        owner.currentAd = appLovinAd;
        owner.adLoaded = false;
        owner.loading = true;
        owner.callback.onAdLoaded(owner.ad);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        owner.loading = false;
        owner.adLoaded = false;
        // The numeric error code is passed on as text, with no exception attached.
        owner.callback.onAdFailed(owner.ad, String.valueOf(errorCode),null);
    }
}
