/*
 * Close-button handler that ends the interstitial through finishAd, which dismisses the dialog and
 * sends onAdClosed.
 */
package com.sellevio.utils.nads.appnext;

import android.view.View;

class InterstitialCloseListener implements View.OnClickListener {
    final AppnextInterstitialAd owner;

    InterstitialCloseListener(AppnextInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finishAd();
    }
}
