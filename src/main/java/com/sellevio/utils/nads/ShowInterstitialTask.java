/*
 * Runnable posted by AdsAgent.showInterstitial. When its delay expires, it passes the chosen
 * adapter and page to AdManager.onInterstitialShown and logs any exception instead of letting it
 * reach the handler's thread.
 */
package com.sellevio.utils.nads;

import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.log.Logger;

final class ShowInterstitialTask implements Runnable {
    final AdAdapter adapter;
    final String page;

    ShowInterstitialTask(AdAdapter adapter, String page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            AdManager.getInstance().onInterstitialShown(adapter, page);
        } catch (Exception e) {
            Logger.error("showInterstitial e", e);
        }
    }
}
