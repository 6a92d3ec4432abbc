/*
 * Closes the native interstitial as soon as its close button is tapped, calling close instead of
 * the delay-checked handleCloseClick.
 */
package com.sellevio.utils.nads.adapters;

import android.view.View;

class InterstitialCloseListener implements View.OnClickListener {
    final NativeInterstitialAdapter adapter;

    InterstitialCloseListener(NativeInterstitialAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        adapter.close();
    }
}
