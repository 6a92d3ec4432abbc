package com.sellevio.utils.adboost.placement;

import android.view.View;

/**
 * Routes clicks on the whole banner to the owning ad.
 */
class BannerRootListener implements View.OnClickListener {
    final BannerAd owner;

    BannerRootListener(BannerAd ad) {
        this.owner = ad;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleClick();
    }
}
