/*
 * Relays AdMob medium-rectangle events to the owning MediumRectangleAdapter. Load success sets
 * loading, failure clears it and reports the error code as text, and leaving the app counts as a
 * click. Opening does nothing.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.AdListener;

class MediumRectangleAdListener extends AdListener {

    final MediumRectangleAdapter adapter;

    MediumRectangleAdListener(final MediumRectangleAdapter adapter) {
        super();
        this.adapter = adapter;
    }


    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
        adapter.callback.onAdClicked(adapter.ad);
    }

    @Override
    public void onAdLoaded() {
        adapter.loading = true;
        adapter.adLoaded = false;
        adapter.callback.onAdLoadSucceeded(adapter.ad);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adapter.loading = false;
        adapter.adLoaded = false;
        // The int code is passed on as its decimal string; for example, 3 becomes "3".
        adapter.callback.onAdError(adapter.ad, String.valueOf(errorCode), null);
    }

}
