/*
 * Holds one process-wide rewarded Chartboost ad. requestLoad hands the id to ChartboostSdk.load,
 * which starts the SDK if needed and caches the ad, and isAdReady and show work on the ad it
 * returns.
 */
package com.sellevio.utils.ads.adapter.chartboost;

import com.chartboost.sdk.ChartboostAd;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;

/**
 * Chartboost rewarded video of the ads pipeline; id: appId_appSignature_location.
 */
public class ChartboostVideoAd extends AbstractVideoAd {

    private static final ChartboostVideoAd instance = new ChartboostVideoAd();
    private ChartboostAd ad;

    private ChartboostVideoAd() {
    }

    public static ChartboostVideoAd getInstance() {
        return instance;
    }

    @Override
    public boolean requestLoad() {
        // The ad stays null when the id has fewer than three parts, so isAdReady reports false.
        ad = ChartboostSdk.load(this, true);
        return false;
    }

    @Override
    public boolean isAdReady() {
        return ad != null && ad.isCached();
    }

    @Override
    public void show(String page) {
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
