/*
 * Writes AppLovin interstitial load results into the owning adapter. On success it keeps the ad in
 * loadedAd, sets loading true and reports the ad loaded. On failure it clears both flags and
 * reports the error code as text.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class InterstitialLoadListener implements AppLovinAdLoadListener {
    final AppLovinInterstitialAdapter owner;

    InterstitialLoadListener(AppLovinInterstitialAdapter owner){
        this.owner = owner;
    }
    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        owner.loadedAd = appLovinAd;
        owner.loading = true;
        owner.adLoaded = false;
        owner.callback.onAdLoaded(owner.ad);
    }

    @Override
    public void failedToReceiveAd(int codeVal) {
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdFailed(owner.ad, String.valueOf(codeVal),null);
    }
}
