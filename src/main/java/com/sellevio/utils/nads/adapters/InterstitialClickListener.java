/*
 * Forwards AppLovin click events on an interstitial to the owning adapter's callback, reporting
 * the adapter's own ad rather than the AppLovin ad object.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class InterstitialClickListener implements AppLovinAdClickListener {
    final AppLovinInterstitialAdapter owner;

    InterstitialClickListener(AppLovinInterstitialAdapter owner){
        this.owner = owner;
    }
    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        owner.callback.onAdClicked(owner.ad);
    }
}
