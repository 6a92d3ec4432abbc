/*
 * Wraps an AppLovin banner view behind the BannerAdAdapter contract. onLoadStarted builds a fresh
 * view with click, event and display listeners, then asks the SDK for a banner by default request
 * or by zone id. The load listeners render the received ad into adView and set loading. isReady
 * reports that flag, and getView hands out the view and clears the flag. onShown pauses the view
 * and onClosed resumes it.
 */
package com.sellevio.utils.nads.adapters;

import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class AppLovinBannerAdapter extends BannerAdAdapter {

    /**
     * Current banner view; it is replaced on each load start and read by the load listeners to
     * render received ads.
     */
    AppLovinAdView adView = null;

    @Override
    public View getView() {
        // Handing the view out uses up readiness: isReady returns false until a later load
        // succeeds.
        loading = false;
        return adView;
    }

    @Override
    public void onLoadStarted() {
        try {
            placement = ((AdBase) this.ad).adId;
            // Every load start builds a new view and listener set, replacing the previous view and
            // destroying it unless it is on screen.
            if (adView != null && adView.getParent() == null) {
                adView.destroy();
            }
            adView = new AppLovinAdView(AppLovinAdSize.BANNER, AppInitializer.application.getApplicationContext());
            adView.setAdClickListener(new BannerClickListener(this));
            adView.setAdViewEventListener(new BannerEventListener(this));
            adView.setAdDisplayListener(new BannerDisplayListener(this));
            // The placement values default and applovin request the SDK's default banner; any
            // other adId is used as a zone id.
            if ("default".equals(placement) || "applovin".equals(placement)) {
                AppLovinSdk.getInstance(AppInitializer.application.getApplicationContext()).getAdService()
                        .loadNextAd(AppLovinAdSize.BANNER, new BannerLoadListener(this));
            } else {
                AppLovinSdk.getInstance(AppInitializer.application.getApplicationContext()).getAdService()
                        .loadNextAdForZoneId(placement, new BannerZoneLoadListener(this));
            }
            // Reached only if view and request set-up did not throw; on failure the error is
            // logged and no load start is reported.
            callback.notifyLoadStarted(ad);
        } catch (Exception e) {
            Logger.logError("loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "applovin";
    }

    @Override
    public void onClosed() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            Logger.logError("resume error", e);
        }
    }

    @Override
    public void onShown() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            Logger.logError("pause error", e);
        }
    }
}
