/*
 * Click handler for the banner view. It reports a click on the banner's current ad through
 * AppnextBannerAd.adClick and does nothing when no ad is set.
 */
package com.sellevio.utils.nads.appnext;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final AppnextBannerAd owner;

    BannerClickListener(AppnextBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.currentAd != null) {
            owner.adClick(owner.currentAd);
        }
    }
}
