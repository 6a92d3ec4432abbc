/*
 * Forwards a click on whichever view it is attached to into the owning BannerAd's handleClick.
 */
package com.sellevio.utils.adboost.placement;

import android.view.View;

class BannerActionListener implements View.OnClickListener {
    final BannerAd owner;

    BannerActionListener(BannerAd ad) {
        this.owner = ad;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleClick();
    }
}
