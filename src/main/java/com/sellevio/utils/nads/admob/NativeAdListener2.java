/*
 * Receives the native loader's general events for NativeAdapter. A failure clears both flags and
 * reports the error code, and opening is reported as a click. Success arrives through
 * NativeAdLoadedListener instead.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.AdListener;

class NativeAdListener2 extends AdListener {

    final NativeAdapter adapter;

    NativeAdListener2(final NativeAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adapter.loading = false;
        adapter.adLoaded = false;
        adapter.callback.onAdError(adapter.ad, String.valueOf(errorCode), null);
    }

    @Override
    public void onAdOpened() {
        adapter.callback.onAdClicked(adapter.ad);
    }
}
