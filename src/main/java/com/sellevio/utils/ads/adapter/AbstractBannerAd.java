package com.sellevio.utils.ads.adapter;

import android.view.View;

/**
 * A banner of the ads pipeline: its view is asked with getView() (getView -> getAdView -> show).
 */
public abstract class AbstractBannerAd extends AdLoadInfo {

    public View getView() {
        return getAdView();
    }

    public View getAdView() {
        return show();
    }

    public View show() {
        return null;
    }
}
