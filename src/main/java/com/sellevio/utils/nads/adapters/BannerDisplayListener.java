/*
 * Display listener for the AppLovin banner view; it only writes a debug log when an ad is
 * displayed, ignores hides, and changes no adapter state.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.sellevio.utils.log.Logger;

class BannerDisplayListener implements AppLovinAdDisplayListener {
    final AppLovinBannerAdapter adapter;

    BannerDisplayListener(AppLovinBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        if (Logger.isEnabled()) {
            Logger.logDebug("applovin__banner_can be visable!");
        }
    }

    @Override
    public void adHidden(AppLovinAd ad) {
    }

}
