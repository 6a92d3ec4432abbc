/*
 * Forwards a tap on the icon view to handleClick of the owning IconAd.
 */
package com.sellevio.utils.adboost.placement;

import android.view.View;

class IconClickListener implements View.OnClickListener {
    final IconAd owner;

    IconClickListener(IconAd ad) {
        this.owner = ad;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleClick();
    }
}
