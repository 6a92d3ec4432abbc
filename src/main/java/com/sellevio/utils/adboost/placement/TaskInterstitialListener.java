/*
 * Relays show and close events of the task interstitial to the owning InterstitialAd2's listener.
 * showPage uses it when the self ad was preferred but missing; events are skipped when no listener
 * is set.
 */
package com.sellevio.utils.adboost.placement;

import com.sellevio.utils.task.TaskViewListener;

class TaskInterstitialListener implements TaskViewListener {
    final InterstitialAd2 owner;

    TaskInterstitialListener(InterstitialAd2 ad) {
        this.owner = ad;
    }

    @Override
    public void onShow() {
        if (this.owner.listener != null) {
            this.owner.listener.onShow(this.owner);
        }
    }

    @Override
    public void onClose() {
        if (this.owner.listener != null) {
            this.owner.listener.onClose(this.owner);
        }
    }
}
