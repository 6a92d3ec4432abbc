package com.sellevio.utils.ads.adapter;

import android.app.Activity;
import android.view.View;

import com.sellevio.utils.nads.adapter.NativeAdAdapter;

/**
 * A native ad of the ads pipeline whose network lives in nads: the work is the nads adapter's,
 * its view is the adapter's 320x250 dp container.
 */
public abstract class NadsNativeAd extends AdProvider {
    private final String name;
    private final NadsLink link;

    protected NadsNativeAd(String name, String nadsName, NativeAdAdapter adapter) {
        this.name = name;
        this.link = new NadsLink(this, nadsName, adapter);
    }

    @Override
    public String getNetworkName() {
        return name;
    }

    @Override
    public boolean requestLoad() {
        return link.load();
    }

    @Override
    public boolean isAdLoaded() {
        return link.isReady();
    }

    @Override
    public View getAdView() {
        return ((NativeAdAdapter) link.adapter).getView();
    }

    /** The nads native's setPage is its show. */
    @Override
    public void showAd(String page) {
        if (adData != null) {
            adData.page = page;
        }
        ((NativeAdAdapter) link.adapter).setPage(page);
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
