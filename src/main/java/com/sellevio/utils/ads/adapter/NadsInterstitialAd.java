/*
 * Fits a nads InterstitialAdapter into the ads pipeline as an interstitial, through a NadsLink
 * that feeds the adapter this ad's data and passes the adapter's events to this ad's listener.
 */
package com.sellevio.utils.ads.adapter;

import android.app.Activity;

import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;

/**
 * An interstitial of the ads pipeline whose network lives in nads: the work is the nads adapter's.
 */
public abstract class NadsInterstitialAd extends AbstractInterstitialAd {
    private final String name;
    private final NadsLink link;

    protected NadsInterstitialAd(String name, String nadsName, InterstitialAdAdapter adapter) {
        this.name = name;
        this.link = new NadsLink(this, nadsName, adapter);
    }

    @Override
    public String getNetworkName() {
        return name;
    }

    @Override
    public boolean requestLoad() {
        // Returns false while a load is pending; a request less than 60 seconds old is not
        // repeated.
        return link.load();
    }

    @Override
    public boolean isAdLoaded() {
        return link.isReady();
    }

    /** The nads interstitial's setPage is its show. */
    @Override
    public void showAd(String page) {
        // The link's callbacks report this same adData, so their events carry the page. When
        // adData is still null, this step is skipped.
        if (adData != null) {
            adData.page = page;
        }
        ((InterstitialAdAdapter) link.adapter).setPage(page);
    }

    @Override
    public void onActivityStart(Activity activity) {
        link.resume();
    }

    @Override
    public void onActivityStop(Activity activity) {
        link.pause();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        link.release();
    }
}
