/*
 * Native ad adapter for the Vungle SDK. It loads a placement the same way as the interstitial
 * adapter. On setPage it fetches the native ad, renders its view and puts that view into the
 * container. Load results go through VungleNativeLoadCallback; the play callback removes the view
 * when the ad ends. The placement id, native ad and view are kept in fields that the two callbacks
 * and setPage share.
 */
package com.sellevio.utils.nads.vungle;

import android.text.TextUtils;
import android.view.View;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;

public class VungleNativeAdWrapper extends NativeAdAdapter {

    /**
     * Set in setPage and set back to null by the play callback's onAdEnd.
     */
    public VungleNativeAd nativeAd;
    View nativeView;


    /**
     * Written by onLoadStarted and read by setPage, so setPage should follow a load; it starts
     * empty.
     */
    String placementId = "";

    /**
     * Field initializers run during construction, so each callback holds this adapter as its
     * owner.
     */
    LoadAdCallback loadCallback = new VungleNativeLoadCallback(this);
    PlayAdCallback playCallback = new VungleNativePlayCallback(this);

    @Override
    public void onLoadStarted() {
        if (ad == null) {
            adLoaded = false;
        } else {
            if (!Vungle.isInitialized()) {
                if (Logger.isEnabled()) Logger.log("VungleNative", "load ad", "vungle", "all", "", "not init");
                adLoaded = false;
                callback.notifyError(ad, "VungleSdk not init", null);
                // This load fails, and a successful init then requests the cache again through
                // VungleManager.reloadReadyAds.
                VungleManager.init();
                return;
            }

            placementId = VungleManager.parsePlacementId(ad.adId);

            if (Logger.isEnabled()) Logger.debug("NGAds_Vungle_native_loadAd_placementId: " + placementId);

            if (!TextUtils.isEmpty(placementId)) {
                // Marks a load in flight until VungleNativeLoadCallback clears it.
                adLoaded = true;
                callback.notifyLoad(ad);
                Vungle.loadAd(placementId, loadCallback);
            } else {
                adLoaded = false;
                callback.notifyError(ad, "Vungle Native AdStartLoad error, placementId is null", null);
            }
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isAvailable(String adId) {
        boolean isReady = false;
        try {
        // This local shadows the field, so a readiness check never changes the placement that
        // setPage uses.
        String placementId = VungleManager.parsePlacementId(adId);
            if (!TextUtils.isEmpty(placementId)) {
                isReady = Vungle.canPlayAd(placementId);
                Logger.debug("NGAds_Vungle nativeAd placementId" + placementId + "; isReady: " + isReady);
                if (isReady) {
                    AdBase ad2 = VungleManager.getAdBase("native", placementId);
                    // A playable placement swaps in the config entry under the native key.
                    if (ad2 != null) ad = ad2;
                }
            } else {
                if (Logger.isEnabled()) Logger.debug("Vungle Native error, placementId is null");
            }

        } catch (Exception e) {
            Logger.debug("Vungle Native ready Exception!");
        }
        return isReady;
    }

    @Override
    public void setPage(final String page) {
        // The play callback passed here receives the end and error events for this native ad.
        nativeAd = Vungle.getNativeAd(placementId, playCallback);
        if (nativeAd != null) {
            nativeView = nativeAd.renderNativeView();
            if (container != null && nativeView != null) {
                ad.page = page;
                // The container holds only this ad's view, and show is reported only when both the
                // view and the container are present.
                container.removeAllViews();
                container.addView(nativeView);

                callback.notifyShow(ad);
            }
        }
    }

    @Override
    public String getType() {
        return "vungle";
    }

}
