/*
 * Maps native SDK events onto FineAdBoostNativeAd's flags and callback. A load sets loading, which
 * isReady returns, while an error or a show clears it; errors and clicks are forwarded.
 */
package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.adboost.listener.AdboostListener;

class NativeAdListener2 extends AdboostListener{
    final FineAdBoostNativeAd owner;

    NativeAdListener2(FineAdBoostNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdError(String reason) {
        owner.loading = false;
        owner.adLoaded = false;
        owner.callback.onAdError(owner.ad, reason, null);
    }

    @Override
    public void onAdLoaded() {
        owner.loading = true;
        owner.adLoaded = false;
    }


    @Override
    public void onAdClicked() {
        owner.callback.onAdClicked(owner.ad);
    }

    @Override
    public void onAdShow() {
        // The base handler runs before both flags are cleared.
        super.onAdShow();

        owner.loading = false;
        owner.adLoaded = false;
    }
}
