/*
 * Sends taps on the native interstitial's icon to the adapter's shared ad-click handling, which
 * opens the click target.
 */
package com.sellevio.utils.nads.adapters;

import android.view.View;

class InterstitialIconListener implements View.OnClickListener {
    final NativeInterstitialAdapter adapter;

    InterstitialIconListener(NativeInterstitialAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        adapter.handleAdClick();
    }
}
