package com.sellevio.utils.ads.manager;

import com.sellevio.utils.log.Logger;

/**
 * Shows the interstitial that InterstitialManager picked (now, after its delay, or as a gift).
 */
class InterstitialShowTask implements Runnable {
    final InterstitialManager owner;
    final String page;

    InterstitialShowTask(InterstitialManager owner, String page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // The adapter is read when the task runs; a released (null) adapter is only logged.
            owner.currentAdapter.showAd(page);
        } catch (Exception e) {
            Logger.error("showInterstitial e", e);
        }
    }
}
