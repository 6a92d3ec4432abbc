/*
 * Click handler for native ad views: it reads the AppLovinNativeAd stored as the view's tag and
 * passes it to NativeAdProvider.clickAd. A view without a tag does nothing.
 */
package com.sellevio.utils.nads.adapters;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;

class NativeClickListener implements View.OnClickListener{
    final NativeAdProvider owner;
    NativeClickListener(NativeAdProvider owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        Object clickLovinAdModelObj = view.getTag();
        if (clickLovinAdModelObj != null) {
            AppLovinNativeAd appLovinAd = (AppLovinNativeAd)clickLovinAdModelObj;
            owner.clickAd(appLovinAd);
        }
    }
}
