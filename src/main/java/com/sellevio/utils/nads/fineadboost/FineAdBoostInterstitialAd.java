/*
 * Adapts the shared adboost InterstitialAd through one adapter instance. onLoadStarted wires
 * InterstitialAdListener2 once and then starts a load. isReady and isAvailable trigger that first
 * load themselves when needed, then ask the static InterstitialAd.hasInterstitial for no page or
 * for a given page. setPage records the page, reloads and shows for it.
 */
package com.sellevio.utils.nads.fineadboost;

import com.sellevio.utils.adboost.InterstitialAd;
import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.nads.model.CachedAd;

public class FineAdBoostInterstitialAd extends InterstitialAdAdapter {
    private InterstitialAd interstitialAd;
    private static FineAdBoostInterstitialAd instance = null;


    private FineAdBoostInterstitialAd() {
        ad = new CachedAd(getType(), "interstitial");
        ((AdBase) ad).adId = getType();
    }

    public static FineAdBoostInterstitialAd getInstance() {
        if (instance == null) {
            instance = new FineAdBoostInterstitialAd();
        }
        return instance;
    }


    @Override
    public void onLoadStarted() {
        // The init callback and the listener wiring happen only on the first load; the start-load
        // callback fires before loadAd on every call.
        if (interstitialAd == null) {
            callback.onAdInit(ad);

            interstitialAd = InterstitialAd.getInstance();
            interstitialAd.setAdListener(createAdListener());
        }

        if (Logger.isDebug()) Logger.logDebug("SelfInterstitial - loadAd()");
        callback.onAdStartLoad(ad);
        interstitialAd.loadAd();
    }


    private AdboostListener createAdListener() {
        return new InterstitialAdListener2(this);
    }


    @Override
    public void setPage(String page) {
        // This does nothing until a load has created interstitialAd, and an exception from load or
        // show is logged, not rethrown.
        try {
            if (interstitialAd != null) {
                ((AdBase) ad).page = page;
                interstitialAd.loadAd();
                interstitialAd.show(page);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    public boolean isReady() {
        if (interstitialAd == null) {
            onLoadStarted();
        }
        // Readiness comes from this static check, not from any flag set by the listener.
        return InterstitialAd.hasInterstitial(null);
    }

    @Override
    public boolean isAvailable(String page) {//有些运营位不可用
        if (interstitialAd == null) {
            onLoadStarted();
        }
        return InterstitialAd.hasInterstitial(page);
    }

    @Override
    public String getType() {
        return "fineadboost";
    }
}
