/*
 * Receives each loaded unified native ad for NativeAdapter. It stores the ad in nativeAd, sets
 * loading so isReady reports true, and reports load success.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final NativeAdapter adapter;

    NativeAdLoadedListener(final NativeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The previous ad is destroyed only if it is a different object and the container is
        // absent or detached. An ad whose container is still attached is kept alive.
        if (adapter.nativeAd != null && adapter.nativeAd != unifiedNativeAd && (adapter.container == null || adapter.container.getParent() == null)) {
            adapter.nativeAd.destroy();
        }
        adapter.nativeAd = unifiedNativeAd;
        adapter.loading = true;
        adapter.adLoaded = false;
        adapter.callback.onAdLoadSucceeded(adapter.ad);
    }
}
