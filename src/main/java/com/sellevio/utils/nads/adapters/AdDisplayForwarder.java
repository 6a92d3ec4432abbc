/*
 * Relays AppLovin display and hide events to the held IncentivizedAd adapter's callback, always
 * reporting the adapter's own ad object; one SDK event fires two callbacks in a fixed order.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class AdDisplayForwarder implements AppLovinAdDisplayListener {
    final com.sellevio.utils.nads.adapters.IncentivizedAd adapter;

    AdDisplayForwarder(com.sellevio.utils.nads.adapters.IncentivizedAd adapter) {
        this.adapter = adapter;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        adapter.callback.notifyDisplayed(adapter.ad);
        adapter.callback.notifyShown(adapter.ad);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // Cleared before the callbacks run, so code they trigger already sees loading as false.
        adapter.loading = false;
        adapter.callback.notifyDismissed(adapter.ad);
        adapter.callback.notifyHidden(adapter.ad);
    }
}
