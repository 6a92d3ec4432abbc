/*
 * Closes the native interstitial as soon as its close button is clicked, without waiting for the
 * delay.
 */
package com.sellevio.utils.nads.admob;

import android.view.View;

class InterstitialCloseClickListener implements View.OnClickListener {

    final AdmobNativeInterstitial interstitial;

    InterstitialCloseClickListener(AdmobNativeInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onClick(View v) {
        // Goes through close, which dismisses the dialog and then reports onAdClosed.
        interstitial.close();
    }
}
