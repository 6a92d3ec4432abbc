/*
 * Forwards AdColony view events for one AdColonyBanner, writing its view and flags and relaying
 * each event to the adapter's callback.
 */
package com.sellevio.utils.nads.adcolony;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;

class BannerListener extends AdColonyNativeAdViewListener {
    final AdColonyBanner ad;

    BannerListener(AdColonyBanner ad) {
        this.ad = ad;
    }

    public void onRequestFilled(AdColonyNativeAdView adColonyBanner) {

        // The view and flags are set before onLoaded, so isReady is already true when the callback
        // runs.
        ad.adView = adColonyBanner;
        ad.loading = true;
        ad.adLoaded = false;
        ad.callback.onLoaded(ad.ad);
    }

    public void onRequestNotFilled(AdColonyZone adColonyZone) {
        super.onRequestNotFilled(adColonyZone);
        ad.loading = false;
        ad.adLoaded = false;
        ad.callback.onLoadFailed(ad.ad);
    }

    public void onClicked(AdColonyNativeAdView adColonyBanner) {
        super.onClicked(adColonyBanner);
        ad.callback.onClick(ad.ad);
    }

    public void onClosed(AdColonyNativeAdView adColonyBanner) {
        super.onClosed(adColonyBanner);
        // A close starts a new load right away, before onClosed is reported.
        ad.onLoadStarted();
        ad.callback.onClosed(ad.ad);
    }
}
