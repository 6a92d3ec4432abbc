/*
 * Fits a nads BannerAdapter into the ads pipeline as a banner. The NadsLink built in the
 * constructor loads this banner's ad data into the adapter and reports the adapter's events to
 * this banner's listener. Load, readiness, view and lifecycle calls are all handed to it.
 */
package com.sellevio.utils.ads.adapter;

import android.app.Activity;
import android.view.View;

import com.sellevio.utils.nads.adapter.BannerAdAdapter;

/**
 * A banner of the ads pipeline whose network lives in nads: the work is the nads adapter's.
 */
public abstract class NadsBannerAd extends AbstractBannerAd {
    private final String name;
    private final NadsLink link;

    protected NadsBannerAd(String name, String nadsName, BannerAdAdapter adapter) {
        this.name = name;
        this.link = new NadsLink(this, nadsName, adapter);
    }

    @Override
    public String getNetworkName() {
        return name;
    }

    @Override
    public boolean requestLoad() {
        // True only when the adapter is already ready; otherwise a load may start, and its result
        // arrives later through the listener.
        return link.load();
    }

    @Override
    public boolean isAdLoaded() {
        return link.isReady();
    }

    @Override
    public View getView() {
        // The cast holds because the constructor accepts only a BannerAdapter.
        return ((BannerAdAdapter) link.adapter).getView();
    }

    @Override
    public void onActivityStart(Activity activity) {
        // Start and stop reach the adapter as onClosed and onShown.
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
