package com.sellevio.utils.adboost.placement;

import android.view.View;

/**
 * Routes clicks on the native layout's action button to the owning ad.
 */
class NativeBannerActionListener implements View.OnClickListener {
    final BannerAd owner;

    NativeBannerActionListener(BannerAd ad) {
        this.owner = ad;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleClick();
    }
}
