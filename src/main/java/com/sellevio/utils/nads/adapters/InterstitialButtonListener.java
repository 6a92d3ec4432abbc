/*
 * Sends taps on the native interstitial's call-to-action button layout to the adapter's shared
 * ad-click handling.
 */
package com.sellevio.utils.nads.adapters;

import android.view.View;

class InterstitialButtonListener implements View.OnClickListener {
    final NativeInterstitialAdapter adapter;

    InterstitialButtonListener(NativeInterstitialAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        adapter.handleAdClick();
    }
}
