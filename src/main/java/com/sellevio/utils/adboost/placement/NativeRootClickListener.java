/*
 * Forwards a tap anywhere on the native ad's root view to handleClick of the owning NativeAd2.
 */
package com.sellevio.utils.adboost.placement;

import android.view.View;

class NativeRootClickListener implements View.OnClickListener {
    final NativeAd2 owner;

    NativeRootClickListener(NativeAd2 ad) {
        this.owner = ad;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleClick();
    }
}
