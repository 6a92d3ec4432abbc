/*
 * Relays display and hide events from an AppLovin interstitial to the owning adapter's callback,
 * using the adapter's own ad.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class InterstitialDisplayListener implements AppLovinAdDisplayListener {
    final AppLovinInterstitialAdapter owner;

    InterstitialDisplayListener(AppLovinInterstitialAdapter owner){
        this.owner = owner;
    }
    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        owner.callback.onAdDisplayed(owner.ad);
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // The loading flag is cleared before onAdHidden is reported, so it is already false when
        // the callback runs.
        owner.loading = false;
        owner.callback.onAdHidden(owner.ad);
    }
}
