/*
 * Handles the result of a default banner request. A received ad is rendered into the adapter's
 * current view and the adapter is marked loading, so isReady returns true. A failure clears the
 * flag and reports the numeric SDK error code as the message.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class BannerLoadListener implements AppLovinAdLoadListener {
    final AppLovinBannerAdapter adapter;

    BannerLoadListener(AppLovinBannerAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        if (adapter.adView != null) {
            adapter.adView.renderAd(appLovinAd);
        }
        adapter.loading = true;
        adapter.adLoaded = false;
        adapter.callback.notifyLoaded(adapter.ad);
    }

    @Override
    public void failedToReceiveAd(int i) {
        adapter.loading = false;
        adapter.adLoaded = false;
        adapter.callback.notifyFailed(adapter.ad, String.valueOf(i), null);
    }

}
