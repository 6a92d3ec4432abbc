/*
 * Closes the interstitial at once through finishAd, skipping the delay check that onCloseClick
 * applies to back presses.
 */
package com.sellevio.utils.nads.facebook;

import android.view.View;

class InterstitialCloseClickListener implements View.OnClickListener {

    final FacebookNativeInterstitialAd owner;

    InterstitialCloseClickListener(FacebookNativeInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finishAd();
    }
}
