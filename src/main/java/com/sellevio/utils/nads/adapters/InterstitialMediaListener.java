/*
 * Sends taps on the native interstitial's media image to the adapter's shared ad-click handling.
 */
package com.sellevio.utils.nads.adapters;

import android.view.View;

class InterstitialMediaListener implements View.OnClickListener {
    final NativeInterstitialAdapter adapter;

    InterstitialMediaListener(NativeInterstitialAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        adapter.handleAdClick();
    }
}
