/*
 * Receives the AppLovin banner view's event callbacks, but only display failures have an effect:
 * each is reported to the banner adapter's callback as a failure. Fullscreen open, fullscreen
 * close and leave-application events are ignored.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;

class BannerEventListener implements AppLovinAdViewEventListener {
    final AppLovinBannerAdapter adapter;

    BannerEventListener(AppLovinBannerAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {

    }

    @Override
    public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {

    }

    @Override
    public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {

    }

    @Override
    public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code) {
        // The error code's enum name is appended when present; a null code yields the bare message
        // with no code part.
        if (code != null) {
            adapter.callback.notifyFailed(adapter.ad, "banner display error,code=" + code.name(), null);
        } else {
            adapter.callback.notifyFailed(adapter.ad, "banner display error", null);
        }
    }
}
