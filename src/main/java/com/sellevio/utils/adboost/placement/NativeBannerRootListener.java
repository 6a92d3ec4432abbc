package com.sellevio.utils.adboost.placement;

import android.view.View;

/**
 * Routes clicks on the whole native layout to the owning ad.
 */
class NativeBannerRootListener implements View.OnClickListener {
    final BannerAd owner;

    NativeBannerRootListener(BannerAd ad) {
        this.owner = ad;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleClick();
    }
}
