/*
 * Runnable that asks AdManager2 to preload an interstitial. It is posted after an interstitial
 * closes.
 */
package com.sellevio.utils.ads;

class InterstitialShowTask implements Runnable {
    final AdEventForwarder owner;

    InterstitialShowTask(AdEventForwarder aAdsListener) {
        owner = aAdsListener;
    }

    @Override
    public void run() {
        AdManager2.getInstance().preloadAd("interstitial");
    }
}
