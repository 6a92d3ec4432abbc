/*
 * Interstitial adapter that loads and shows Unity Ads through the shared UnityAdsManager. Its zone
 * is the second underscore-separated piece of the ad id. Loading hands the request to the manager
 * and reports fetched at once if the SDK already has the zone ready; showing happens in setPage,
 * and later events arrive through the manager's listener.
 */
package com.sellevio.utils.nads.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.GdprManager;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAd extends InterstitialAdAdapter {

    @Override
    public void onLoadStarted() {
        String zoneId = UnityAdsManager.getInstance().parseZoneId(ad.adId);

        if (Logger.isEnabled()) Logger.debug("NGAds_UnityAds_interstitial_loadAd_zoneId: " + zoneId);

        // Must run first: it starts SDK initialization, and it stores the zone used to route later
        // SDK errors.
        UnityAdsManager.getInstance().loadAd(this, ad, zoneId, callback);

        // When the zone is already ready, fetched is reported here without waiting for
        // onUnityAdsReady; isAvailable may also swap in the configured AdBase before the notice.
        if (isAvailable(ad.adId)) {
            callback.notifyFetched(ad);
            adLoaded = false;
        }
    }

    @Override
    public void setPage(String page) {
        try {
            // The page is stored on the ad before showing so that show, click and close notices
            // carry it.
            ad.page = page;

            Activity activity = GdprManager.activity;
            String zoneId = UnityAdsManager.getInstance().parseZoneId(ad.adId);

            if (Logger.isEnabled()) Logger.debug("NGAds_UnityAds_interstitial_show_zoneId: " + zoneId);

            // With no zone id the SDK's default placement is shown instead.
            if (!TextUtils.isEmpty(zoneId)) UnityAds.show(activity, zoneId);
            else UnityAds.show(activity);
        } catch (Exception e) {
            callback.notifyError(ad, "Unity interstitial show error!", e);
        }
    }

    @Override
    @Deprecated
    public boolean isReady() {
        // Always false; callers check readiness through isAvailable.
        return false;
    }

    @Override
    public boolean isAvailable(String adId) {
        boolean ready = false;

        try {
            // Parses the adapter's own ad.adId; the adId argument is not read.
            String zoneId = UnityAdsManager.getInstance().parseZoneId(ad.adId);

            if (!TextUtils.isEmpty(zoneId)) {
                ready = UnityAds.isReady(zoneId);
                if (ready) {
                    AdBase ad2 = UnityAdsManager.getInstance().getAdBase(zoneId);
                    // When ready, the ad is replaced by the config entry for the zone, so later
                    // notices use that entry.
                    if (ad2 != null) ad = ad2;
                }
            } else {
                ready = UnityAds.isReady();
            }
        } catch (Exception e) {
            // A failure in the readiness check is only logged and counts as not ready.
            Logger.debug("Unity interstitial ready Exception!");
            ready = false;
        }
        return ready;
    }

    @Override
    public String getType() {
        return "unityads";
    }
}
