/*
 * Runnable that asks BannerAdManager to show the banner, passing null and 0. AdEventForwarder
 * posts or cancels this same instance.
 */
package com.sellevio.utils.ads;

import com.sellevio.utils.nads.manager.BannerAdManager;

class BannerLoadTask implements Runnable {
    final AdEventForwarder owner;

    BannerLoadTask(AdEventForwarder aAdsListener) {
        owner = aAdsListener;
    }

    @Override
    public void run() {
        BannerAdManager.getInstance().showAd(null, 0);
    }
}
