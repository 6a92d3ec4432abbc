/*
 * Loads AppLovin interstitials and shows them in an SDK dialog. onLoadStarted requests an ad, by
 * default request or by zone id, with a fresh load listener. setPage records the page, builds a
 * dialog wired to new display, click and video listeners, and shows loadedAd if one is held.
 * isReady reports the loading flag.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class AppLovinInterstitialAdapter extends InterstitialAdAdapter {

    /**
     * Ad to show in setPage; while it is null, setPage builds the dialog but shows nothing.
     */
    AppLovinAd loadedAd = null;

    @Override
    public void onLoadStarted() {
        try {
            placement = ((AdBase) this.ad).adId;
            // Placement default or applovin requests the SDK's default interstitial size; any
            // other adId is passed as a zone id.
            if ("default".equals(placement) || "applovin".equals(placement)) {
                AppLovinSdk.getInstance(AppInitializer.application.getApplicationContext()).getAdService()
                        .loadNextAd(AppLovinAdSize.INTERSTITIAL, createLoadListener());
            } else {
                AppLovinSdk.getInstance(AppInitializer.application.getApplicationContext()).getAdService()
                        .loadNextAdForZoneId(placement, createLoadListener());
            }
            callback.notifyLoadStarted(ad);
        } catch (Exception e) {
            Logger.logError("loadAd error", e);
        }
    }

    /**
     * Each create method returns a new listener bound to this adapter, so every load and every
     * dialog gets its own instance.
     */
    private AppLovinAdLoadListener createLoadListener() {
        return new InterstitialLoadListener(this);
    }

    private AppLovinAdClickListener createClickListener() {
        return new InterstitialClickListener(this);
    }

    private AppLovinAdVideoPlaybackListener createVideoListener() {
        return new InterstitialVideoListener(this);
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new InterstitialDisplayListener(this);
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
    public void setPage(String page) {
        try {
            ((AdBase) this.ad).page = page;
            // The page is recorded before the dialog is built, so it is stored even if building or
            // showing then throws.
            AppLovinInterstitialAdDialog theDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AppInitializer.application.getApplicationContext()), AppInitializer.application.getApplicationContext());
            theDialog.setAdDisplayListener(createDisplayListener());
            theDialog.setAdClickListener(createClickListener());
            theDialog.setAdVideoPlaybackListener(createVideoListener());
            if (loadedAd != null) {
                theDialog.showAndRender(loadedAd);
            }
        } catch (Exception e) {
            Logger.logError("show error", e);
        }
    }
}
