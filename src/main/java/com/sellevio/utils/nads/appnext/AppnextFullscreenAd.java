/*
 * Wraps the Appnext SDK's full-screen Interstitial, which draws its own UI. Each load builds a
 * fresh Interstitial and registers one AppnextFullscreenListener for its loaded, opened, clicked,
 * closed and error callbacks. That listener sets loading, which isReady returns. setPage records
 * the page and asks the SDK to show the loaded ad.
 */
package com.sellevio.utils.nads.appnext;

import com.appnext.ads.interstitial.Interstitial;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.listener.AppnextListener;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class AppnextFullscreenAd extends InterstitialAdAdapter {

    Interstitial interstitial;


    @Override
    public void onLoadStarted() {
        try {
            callback.onAdInit(ad);

            // A new instance on every load replaces the one from the previous load.
            interstitial = new Interstitial(AppInitializer.application, ad.adId);

            AppnextListener listener = createCallback();
            interstitial.setOnAdLoadedCallback(listener);
            interstitial.setOnAdOpenedCallback(listener);
            interstitial.setOnAdClickedCallback(listener);
            interstitial.setOnAdClosedCallback(listener);
            interstitial.setOnAdErrorCallback(listener);

            interstitial.loadAd();

            callback.onAdStartLoad(ad);
        } catch (Exception e) {
            Logger.error("initAd error", e);
        }
    }


    public AppnextListener createCallback() {
        return new AppnextFullscreenListener(this);
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public void setPage(String page) {
        try {
            // Before any load, interstitial is null, so the call does nothing and ad.page stays
            // unchanged.
            if (interstitial != null) {
                ad.page = page;
                interstitial.showAd();
            }
        } catch (Exception e) {
            Logger.error("show error", e);
        }
    }

    @Override
    public String getType() {
        return "appnext";
    }

}
