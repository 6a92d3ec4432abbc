package com.sellevio.utils.adboost;

import android.content.Context;
import android.widget.FrameLayout;

import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.adboost.placement.BannerAd;

/**
 * The house-ad banner as a view, over the banner placement: it holds the banner once loaded.
 */
public class BannerAdView extends FrameLayout {
    private final BannerAd banner = new BannerAd();
    private AdboostListener listener = new AdboostListener();

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdboostListener listener) {
        this.listener = listener;
    }

    public void setAdSize(BannerAdSize size) {
        banner.setAdSize(size);
    }

    public void loadAd() {
        banner.setListener(new PlacementListener(this, listener));
        banner.load(getContext());
    }

    /**
     * Reports the banner as shown.
     */
    public void showAd() {
        banner.reportShow();
        listener.onAdShow();
    }

    public boolean isReady() {
        return getChildCount() > 0;
    }
}
