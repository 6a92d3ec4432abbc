package com.sellevio.utils.ads.adapter;

import android.app.Activity;

import com.sellevio.utils.nads.adapter.VideoAdAdapter;

/**
 * A rewarded video of the ads pipeline whose network lives in nads: the work is the nads adapter's.
 */
public abstract class NadsVideoAd extends AbstractVideoAd {
    private final String name;
    private final NadsLink link;

    protected NadsVideoAd(String name, String nadsName, VideoAdAdapter adapter) {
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

    /** The nads video's setPage is its show. */
    @Override
    public void showAd(String page) {
        if (adData != null) {
            adData.page = page;
        }
        ((VideoAdAdapter) link.adapter).setPage(page);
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
