/*
 * Applies a native batch result to NativeAdManager. Success replaces the batch, resets the cursor,
 * precaches every ad and reports success. Failure clears both flags and reports the error code as
 * text.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.sellevio.utils.nads.AdManager;

import java.util.List;

class NativeLoadListener implements AppLovinNativeAdLoadListener {

    final NativeAdManager owner;

    NativeLoadListener(NativeAdManager owner){
        this.owner = owner;
    }
    @Override
    public void onNativeAdsLoaded(List nativeAds) {
        owner.ready = true;
        // Clearing loading lets a later load or nextAd start another request.
        owner.loading = false;
        owner.nativeAds = nativeAds;
        // Setting index to 0 and count to the batch size restarts nextAd at the first ad of the
        // new batch.
        owner.index = 0;
        owner.count = nativeAds.size();
        owner.precacheAll();
        AdManager.getInstance().adapterListener.onLoadSuccess(owner.adBase);
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
        owner.ready = false;
        owner.loading = false;
        AdManager.getInstance().adapterListener.onLoadFailed(owner.adBase,String.valueOf(errorCode),null);
    }
}
