/*
 * Interstitial adapter for the Vungle SDK. The placement id is everything after the first
 * underscore of the ad id. A load checks that the SDK is initialized, marks the load as in flight
 * and asks Vungle to load. Results arrive through a load callback and a play callback, both bound
 * to this adapter; setPage plays the ad.
 */
package com.sellevio.utils.nads.vungle;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleInterstitialAd extends InterstitialAdAdapter {

    /**
     * Built once per adapter and reused for every load and play; each holds this adapter as its
     * owner.
     */
    private final LoadAdCallback loadCallback;
    protected final PlayAdCallback playCallback;

    public VungleInterstitialAd() {
        loadCallback = new VungleInterstitialLoadCallback(this);
        playCallback = new VungleInterstitialPlayCallback(this);
    }

    @Override
    public void onLoadStarted() {
        // A null ad only clears the flag, and nothing is reported to the callback.
        if (ad == null) {
            adLoaded = false;
        } else {
            if (!Vungle.isInitialized()) {
                if (Logger.isEnabled()) Logger.log("VungleInterstitial", "load ad", "vungle", "all", "", "not init");
                adLoaded = false;
                callback.notifyError(ad, "VungleSdk not init", null);
                // This load fails, but a successful init later triggers reloadReadyAds, which asks
                // for the cache again.
                VungleManager.init();
                return;
            }

            String placementId = VungleManager.parsePlacementId(ad.adId);

            if (Logger.isEnabled()) Logger.debug("NGAds_Vungle_interstitial_loadAd_placementId: " + placementId);

            if (!TextUtils.isEmpty(placementId)) {
                // true marks a load in flight; VungleInterstitialLoadCallback clears it on success
                // or error.
                adLoaded = true;
                callback.notifyLoad(ad);
                Vungle.loadAd(placementId, loadCallback);
            } else {
                adLoaded = false;
                callback.notifyError(ad, "Vungle interstitial AdStartLoad error, placementId is null", null);
            }
        }
    }

    @Override
    @Deprecated
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isAvailable(String adId) {
        boolean isReady = false;

        try {
            // Unlike onLoadStarted, this parses the adId argument rather than the adapter's own
            // ad.
            String placementId = VungleManager.parsePlacementId(adId);
            if (!TextUtils.isEmpty(placementId)) {
                isReady = Vungle.canPlayAd(placementId);

                if (isReady) {
                    AdBase ad2 = VungleManager.getAdBase("interstitial", placementId);
                    // A playable placement swaps in the config entry keyed by "vungle", the
                    // placement and "interstitial".
                    if (ad2 != null) ad = ad2;
                }
            } else {
                if (Logger.isEnabled()) Logger.debug("Vungle interstitial show error, placementId is null");
            }
        } catch (Exception e) {
            // Any exception is logged and the check returns false.
            Logger.debug("Vungle interstitial ready Exception!");
        }

        return isReady;
    }

    @Override
    public String getType() {
        return "vungle";
    }

    @Override
    public void setPage(final String page) {
        // A default AdConfig is used for every play; start, end and error are reported through
        // playCallback.
        AdConfig adConfig = new AdConfig();
        String placementId = VungleManager.parsePlacementId(ad.adId);

        if (Logger.isEnabled()) Logger.debug("NGAds_Vungle_interstitial_show_placementId: " + placementId);

        if (!TextUtils.isEmpty(placementId)) {
            try {
                Vungle.playAd(placementId, adConfig, playCallback);
            } catch (Exception e) {
                Logger.printStackTrace(e);
                // The exception is logged only; the callback receives a fixed message and no
                // throwable.
                callback.notifyError(ad, "Vungle interstitial show error, playAd exception", null);
            }
        } else {
            callback.notifyError(ad, "Vungle interstitial show error, placementId is null", null);
        }
    }
}
