/*
 * Posted by refreshFromAds; it replaces every child of the AdView with the view's current
 * bannerView.
 */
package com.sellevio.utils.nads.view;

class AdViewAdsShowTask implements Runnable {
    final AdView adView;

    AdViewAdsShowTask(final AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        this.adView.removeAllViews();
        this.adView.addView(this.adView.bannerView);
    }
}
