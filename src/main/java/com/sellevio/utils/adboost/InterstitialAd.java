package com.sellevio.utils.adboost;

import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.adboost.placement.InterstitialAd2;
import com.sellevio.utils.plugin.AppInitializer;

/**
 * The house-ad interstitial that both ad pipelines share, over the interstitial placement (which
 * shows the house ad in AdActivity or a task interstitial).
 */
public class InterstitialAd {
    private static final InterstitialAd instance = new InterstitialAd();
    private final InterstitialAd2 placement = new InterstitialAd2();

    private InterstitialAd() {
    }

    public static InterstitialAd getInstance() {
        return instance;
    }

    public static boolean hasInterstitial(String page) {
        return InterstitialAd2.hasInterstitial(page);
    }

    public void setAdListener(AdboostListener listener) {
        placement.setListener(new PlacementListener(null, listener));
    }

    public void loadAd() {
        placement.load(AppInitializer.application);
    }

    public void show(String page) {
        placement.showPage(page);
    }
}
