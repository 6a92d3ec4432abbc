package com.sellevio.utils.adboost;

import android.content.Context;
import android.widget.FrameLayout;

import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.adboost.placement.NativeAd2;

/**
 * The house-ad native ad as a view, over the native placement: it holds the ad once loaded.
 */
public class NativeAdView extends FrameLayout {
    private final NativeAd2 nativeAd = new NativeAd2();
    private AdboostListener listener = new AdboostListener();

    public NativeAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdboostListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        nativeAd.setListener(new PlacementListener(this, listener));
        nativeAd.load();
    }

    /**
     * Reports the ad as shown.
     */
    public void showAd() {
        nativeAd.reportShow();
        listener.onAdShow();
    }
}
