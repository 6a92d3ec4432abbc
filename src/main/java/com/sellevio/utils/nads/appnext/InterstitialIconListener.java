/*
 * Click handler bound to the interstitial's icon. It reports the current ad's click through
 * adClick and ignores clicks when there is no current ad.
 */
package com.sellevio.utils.nads.appnext;

import android.view.View;

class InterstitialIconListener implements View.OnClickListener {
    final AppnextInterstitialAd owner;

    InterstitialIconListener(AppnextInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.currentAd != null) {
            owner.adClick(owner.currentAd);
        }
    }
}
