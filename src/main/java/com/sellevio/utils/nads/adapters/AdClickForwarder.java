/*
 * Relays an AppLovin ad click to the held IncentivizedAd adapter's callback, reporting the
 * adapter's own ad rather than the AppLovin ad passed in.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class AdClickForwarder implements AppLovinAdClickListener {
    final com.sellevio.utils.nads.adapters.IncentivizedAd adapter;

    AdClickForwarder(com.sellevio.utils.nads.adapters.IncentivizedAd adapter) {
        this.adapter = adapter;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        adapter.callback.notifyClicked(adapter.ad);
    }
}
