/*
 * Forwards a tap on the native ad's action button to handleClick of the owning NativeAd2.
 */
package com.sellevio.utils.adboost.placement;

import android.view.View;

class NativeClickListener implements View.OnClickListener {
    final NativeAd2 owner;

    NativeClickListener(NativeAd2 ad) {
        this.owner = ad;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleClick();
    }
}
