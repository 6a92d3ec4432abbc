/*
 * A single shared Chartboost interstitial. ChartboostSdk.load supplies the ad object, and it is
 * shown only once that object reports itself cached.
 */
package com.sellevio.utils.ads.adapter.chartboost;

import com.chartboost.sdk.ChartboostAd;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;

/**
 * Chartboost interstitial of the ads pipeline; id: appId_appSignature_location.
 */
public class ChartboostInterstitialAd extends AbstractInterstitialAd {

    private static final ChartboostInterstitialAd instance = new ChartboostInterstitialAd();
    private ChartboostAd ad;

    private ChartboostInterstitialAd() {
    }

    public static ChartboostInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public boolean requestLoad() {
        // Each call replaces the held ad. The result is always false, so readiness is read later
        // through isAdReady.
        ad = ChartboostSdk.load(this, false);
        return false;
    }

    @Override
    public boolean isAdReady() {
        return ad != null && ad.isCached();
    }

    @Override
    public void show(String page) {
        // The page is recorded even when nothing is cached, and in that case no ad is shown.
        adData.page = page;
        if (isAdReady()) {
            ad.show();
        }
    }

    @Override
    public String getNetworkName() {
        return "chartboost";
    }
}
