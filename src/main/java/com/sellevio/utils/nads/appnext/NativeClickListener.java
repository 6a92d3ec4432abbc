/*
 * Click handler for the native ad view. It reports a click on the current ad through
 * AppnextNativeAd.adClick and does nothing when no ad is set.
 */
package com.sellevio.utils.nads.appnext;

import android.view.View;

class NativeClickListener implements View.OnClickListener {
    final AppnextNativeAd owner;

    NativeClickListener(AppnextNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.currentAd != null) {
            owner.adClick(owner.currentAd);
        }
    }
}
