package com.sellevio.utils.adboost;

import android.view.View;
import android.view.ViewGroup;

import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.adboost.placement.AdListener2;
import com.sellevio.utils.adboost.placement.AdPlacement;

/**
 * Turns a placement's events into AdboostListener events for the ad views and the interstitial;
 * a placement's view is put into the host view, which then counts as loaded.
 */
class PlacementListener implements AdListener2 {
    final ViewGroup host;
    final AdboostListener listener;

    PlacementListener(ViewGroup host, AdboostListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onLoaded(AdPlacement placement) {
        listener.onAdLoaded();
    }

    @Override
    public void onError(AdPlacement placement, AdError error) {
        listener.onAdError(String.valueOf(error));
    }

    @Override
    public void onViewReady(AdPlacement placement, View view) {
        if (host != null) {
            host.removeAllViews();
            host.addView(view);
        }
        listener.onAdLoaded();
    }

    @Override
    public void onShow(AdPlacement placement) {
        listener.onAdShow();
    }

    @Override
    public void onClick(AdPlacement placement) {
        listener.onAdClicked();
    }

    @Override
    public void onClose(AdPlacement placement) {
        listener.onAdClosed();
    }
}
