/*
 * Reads the native ad stored as the tapped banner view's tag and passes it to the adapter's click
 * handling, which ignores a null tag.
 */
package com.sellevio.utils.nads.adapters;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;

class NativeBannerClickListener implements View.OnClickListener {
    final NativeBannerAdapter bannerAdapter;

    NativeBannerClickListener(NativeBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    @Override
    public void onClick(View view) {
        AppLovinNativeAd adTag = (AppLovinNativeAd) view.getTag();
        bannerAdapter.handleClick(adTag);
    }
}
