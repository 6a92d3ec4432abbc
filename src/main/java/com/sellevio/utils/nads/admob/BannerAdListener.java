/*
 * Forwards AdMob banner events to the owning BannerAdapter. It updates the adapter's loading and
 * adLoaded flags and reports load success, load failure and clicks through the adapter's callback.
 * An opened banner counts as a click.
 */
package com.sellevio.utils.nads.admob;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

    final BannerAdapter adapter;

    BannerAdListener(final BannerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onAdOpened() {
        adapter.callback.onAdClicked(adapter.ad);
    }

    @Override
    public void onAdLoaded() {
        // BannerAdapter.isReady returns loading, so a successful load is what makes the banner
        // report ready.
        adapter.loading = true;
        adapter.adLoaded = false;
        adapter.callback.onAdLoadSucceeded(adapter.ad);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adapter.loading = false;
        adapter.adLoaded = false;
        adapter.callback.onAdError(adapter.ad, String.valueOf(errorCode), null);
    }

    @Override
    public void onAdClosed() {
    }
}
