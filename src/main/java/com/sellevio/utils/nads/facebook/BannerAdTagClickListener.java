/*
 * Click listener for the native banner's ad tag; its onClick is empty, so tapping the tag has no
 * effect.
 */
package com.sellevio.utils.nads.facebook;

import android.view.View;

class BannerAdTagClickListener implements View.OnClickListener {

    final FacebookNativeBannerAd owner;

    BannerAdTagClickListener(FacebookNativeBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
