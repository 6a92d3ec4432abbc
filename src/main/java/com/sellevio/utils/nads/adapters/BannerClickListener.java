/*
 * Forwards a click on the AppLovin banner view to the banner adapter's callback, reporting the
 * adapter's ad instead of the SDK's ad.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class BannerClickListener implements AppLovinAdClickListener {
    final AppLovinBannerAdapter adapter;

    BannerClickListener(AppLovinBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        adapter.callback.notifyClicked(adapter.ad);
    }
}
