/*
 * Relays banner SDK events to FineAdBoostBannerAd: errors clear both flags and reach its callback,
 * a load sets loading, which the banner's isReady requires, and clicks are forwarded.
 */
package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.adboost.listener.AdboostListener;

class BannerAdListener extends AdboostListener{
    final FineAdBoostBannerAd owner;

    BannerAdListener(FineAdBoostBannerAd owner) {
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
}
