/*
 * Loads and shows a Facebook interstitial for the adapter's ad model. onLoadStarted applies SDK
 * settings, replaces the SDK ad object and starts a request. FacebookInterstitialListener2 reports
 * the result by setting the inherited loading flag, which isReady reads. setPage shows the ad and
 * clears that flag.
 */
package com.sellevio.utils.nads.facebook;

import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class FacebookInterstitial extends InterstitialAdAdapter {
    private InterstitialAd interstitialAd;
    private InterstitialAdListener adListener;

    @Override
    public void onLoadStarted() {
        try {
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig3.testDeviceId);
            }
            if (AdConfig3.childDirected) {
                AdSettings.setIsChildDirected(true);
            }
            // The listener is built once and reused by every later InterstitialAd.
            if (adListener == null) {
                adListener = createListener();
            }

            this.callback.onPrepare(this.ad);
            // The previous ad is destroyed unless AdManager lists this adapter as the one showing
            // under the "interstitial" hash key, so a reload does not tear down an interstitial
            // that is on screen.
            if (interstitialAd != null && AdManager.getInstance().showingAdapters.get("interstitial".hashCode()) != this) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(AppInitializer.application, ((AdBase) this.ad).adId);

            interstitialAd.setAdListener(adListener);
            this.callback.onRequest(this.ad);
            interstitialAd.loadAd();
        }catch (Exception e){
            Logger.error("loadAd error", e);
        }
    }

    @Override
    public boolean isReady() {
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            // Ready needs a loaded, still-valid SDK ad and also the loading flag set by the
            // listener.
            return loading;
        }
        return false;
    }

    @Override
    public String getType() {
        return "facebook";
    }

    @Override
    public void setPage(String page) {
        try {
            // The flag is cleared before showing, so isReady turns false once a show is attempted.
            this.loading = false;
            if (interstitialAd != null) {
                interstitialAd.show();
                ((AdBase)ad).page = page;
            }
        } catch (Exception e) {
            Logger.error("show error", e);
        }
    }

    private InterstitialAdListener createListener() {
        return new FacebookInterstitialListener2(this);
    }
}
