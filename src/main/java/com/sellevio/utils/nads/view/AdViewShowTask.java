/*
 * Posted by refresh to swap in the new banner. A failing addView is logged, which leaves the
 * AdView empty because its children were already removed.
 */
package com.sellevio.utils.nads.view;

import com.sellevio.utils.log.Logger;

class AdViewShowTask implements Runnable {
    final AdView adView;

    AdViewShowTask(final AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        this.adView.removeAllViews();
        try {
            this.adView.addView(this.adView.bannerView);
        } catch (Exception e2) {
            Logger.error(e2);
        }
    }
}
