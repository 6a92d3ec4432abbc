/*
 * This is the runnable behind the AdView refresh loop; Config.count of 1 picks refresh and any
 * other value picks refreshFromAds, read again on each run.
 */
package com.sellevio.utils.nads.view;

import com.sellevio.utils.plugin.Config;

class AdViewRefreshTask implements Runnable {
    final AdView adView;

    AdViewRefreshTask(final AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        if (Config.count == 1) {
            this.adView.refresh();
        } else {
            this.adView.refreshFromAds();
        }
    }
}
