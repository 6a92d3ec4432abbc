/*
 * Loads and shows AdColony full-screen interstitials through the adapter lifecycle. The adapter
 * builds one InterstitialHolder on the first load, which keeps the zone, the filled interstitial
 * and the listener. InterstitialListener2 writes the interstitial and the adapter's loading flag,
 * which isReady then checks. setPage doubles as the show call, and onRelease destroys the held
 * interstitial.
 */
package com.sellevio.utils.nads.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;

public final class AdColonyInterstitialAd extends InterstitialAdAdapter {

    private InterstitialHolder interstitialHolder;

    @Override
    public void onLoadStarted() {
        try {
            // The holder is created and onRequest reported only on the first load; later loads
            // reuse it and just send a new request.
            if (interstitialHolder == null) {
                interstitialHolder = new InterstitialHolder();
                interstitialHolder.prepare(ad);
                callback.onRequest(ad);
            }
            interstitialHolder.requestAd();
        } catch (Exception e) {
            callback.onError(ad, "AdColonyInterstitial loadAd error!", e);
        }
    }

    @Override
    public boolean isReady() {
        try {
            return interstitialHolder != null && interstitialHolder.isReady();
        } catch (Exception e) {
            callback.onError(ad, "ready error!", e);
        }
        return false;
    }

    @Override
    public void setPage(String page) {
        try {
            if (interstitialHolder != null) interstitialHolder.show(page);
        } catch (Exception e) {
            callback.onError(ad, "showInterstitial error!", e);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();

        try {
            if (interstitialHolder != null) interstitialHolder.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getType() {
        return "adcolony";
    }


    /**
     * Inner class, so callback and loading below refer to the enclosing adapter's inherited
     * fields.
     */
    class InterstitialHolder {

        // lets the separate listener class reach the enclosing adapter
        final AdColonyInterstitialAd owner = AdColonyInterstitialAd.this;

        AdBase adBase;

        private String zoneId = "";

        AdColonyInterstitial interstitial;

        AdColonyInterstitialListener listener = new InterstitialListener2(this);

        public void prepare(AdBase ad) {
            this.adBase = ad;
            String[] split = ad.adId.split("_");
            if (split.length == 2) {
                zoneId = split[1];
                if (!AdConfig3.initialized) {
                    AdColonyInitializer.initialize();
                }
            }
        }

        public void requestAd() {
            // Reported before every request, not only the first.
            callback.onLoadStart(adBase);
            AdColony.requestInterstitial(zoneId, listener);
        }

        public boolean isReady() {
            // A fill counts only while loading is still true and the SDK has not marked it
            // expired; onClosed clears loading, so a shown ad is not ready again until the next
            // fill.
            return interstitial != null && loading && !interstitial.isExpired();
        }

        public void show(String page) {
            try {
                // Nothing is recorded or shown when no fill has arrived yet.
                if (interstitial != null) {
                    adBase.page = page;
                    interstitial.show();
                }
            } catch (Exception e) {
                callback.onError(adBase, "showInterstitial error!", e);
            }
        }

        public void destroy() {
            try {
                if (interstitial != null) {
                    interstitial.destroy();
                    // Clearing both makes isReady false until a new fill arrives.
                    interstitial = null;
                    loading = false;
                }
            } catch (Exception e) {
                callback.onError(adBase, "destroy error!", e);
            }
        }
    }
}
