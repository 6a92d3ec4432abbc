/*
 * Relays AdMob interstitial events to the owning InterstitialAdapter. Each handler calls the
 * matching AdListener base method first, then updates the adapter's flags or callback. Opening
 * counts as a show, leaving the app counts as a click, and closing clears loading.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener2 extends AdListener {

    final InterstitialAdapter adapter;

    InterstitialAdListener2(final InterstitialAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        adapter.loading = false;
        adapter.callback.onAdClosed(adapter.ad);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adapter.loading = false;
        adapter.adLoaded = false;
        adapter.callback.onAdError(adapter.ad, String.valueOf(errorCode), null);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        adapter.callback.onAdClicked(adapter.ad);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // InterstitialAdapter.isReady returns this flag. It becomes true once a load succeeds and
        // false again after a close or a load failure.
        adapter.loading = true;
        adapter.adLoaded = false;
        adapter.callback.onAdLoadSucceeded(adapter.ad);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        adapter.callback.onAdShow(adapter.ad);
    }

}
