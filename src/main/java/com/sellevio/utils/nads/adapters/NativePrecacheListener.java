/*
 * Receives precache results for native ad images and videos and only writes debug log lines.
 * Neither success nor failure changes NativeAdManager's state, so nextAd can still hand out an ad
 * whose resources failed to precache.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.sellevio.utils.log.Logger;

class NativePrecacheListener implements AppLovinNativeAdPrecacheListener {
    final NativeAdManager owner;
    NativePrecacheListener(NativeAdManager owner){
        this.owner = owner;
    }

    @Override
    public void onNativeAdImagesPrecached(AppLovinNativeAd appLovinNativeAd) {
        if (Logger.isDebug())
            Logger.log("AppLovinNativeManager", "createPrecacheListener", "applovin", "native", null, "Native ad precached images");
    }

    @Override
    public void onNativeAdVideoPreceached(AppLovinNativeAd nativeAd) {
        if (Logger.isDebug())
            Logger.log("AppLovinNativeManager", "createPrecacheListener", "applovin", "native", null, "Native ad done precaching");
    }

    @Override
    public void onNativeAdImagePrecachingFailed(AppLovinNativeAd nativeAd, int errorCode) {
        // The error code appears only in the debug log; no callback or failure report is raised
        // for it.
        if (Logger.isDebug())
            Logger.log("AppLovinNativeManager", "createPrecacheListener", "applovin", "native", null, "Native ad failed to precache images with error code " + errorCode);
    }

    @Override
    public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd nativeAd, int errorCode) {
        // Video precache failures are handled the same way as image failures: logged when
        // debugging and otherwise ignored.
        if (Logger.isDebug())
            Logger.log("AppLovinNativeManager", "createPrecacheListener", "applovin", "native", null, "Native ad failed to precache videos with error code " + errorCode);

    }
}
