/*
 * Handles the result of a zone banner request, with the same effects as the default-request
 * listener: it renders into the current view and sets loading on success, and clears it on
 * failure.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class BannerZoneLoadListener implements AppLovinAdLoadListener {
    final AppLovinBannerAdapter adapter;

    BannerZoneLoadListener(AppLovinBannerAdapter adapter) {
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
        // The int error code becomes the failure message as its decimal text, for example -1
        // becomes "-1".
        adapter.callback.notifyFailed(adapter.ad, String.valueOf(i), null);
    }
}
