/*
 * Receives the loaded native ad for the banner, stores it and marks the banner ready before
 * reporting success.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeBannerLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final AdmobNativeBanner banner;

    NativeBannerLoadedListener(AdmobNativeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd e) {
        banner.nativeAd = e;
        // isReady reports loading, so after this the next getView renders the stored ad.
        banner.loading = true;
        banner.adLoaded = false;
        banner.callback.onAdLoadSucceeded(banner.ad);
    }
}
