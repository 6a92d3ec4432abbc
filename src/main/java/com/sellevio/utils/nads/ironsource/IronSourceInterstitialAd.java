/*
 * Adapts the ironSource demand-only interstitial SDK to the framework's InterstitialAdAdapter
 * contract. Each method gets the SDK instance id from ad.adId through
 * IronSourceManager.parseInstanceId and uses instance "0" when none is found. Loading starts the
 * SDK on first use and only issues the request. The loaded or failed result arrives later through
 * IronSourceInterstitialListener, which finds this adapter from the ad data. isAvailable checks
 * SDK readiness, and setPage performs the actual show.
 */
package com.sellevio.utils.nads.ironsource;

import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;

public class IronSourceInterstitialAd extends InterstitialAdAdapter {
    @Override
    public void onLoadStarted() {
        // Any exception here, including one from init, is logged and leaves adLoaded false, and
        // onLoadStart is then not reported.
        try {
            if (!IronSourceManager.initialized)
                IronSourceManager.init();

            String instanceId = IronSourceManager.parseInstanceId(ad.adId);
            if (Logger.isDebugEnabled())
                Logger.debug("NGAds_Ironsrc_interstitial_loadAd_instanceId: "+instanceId);

            // An ad id without a second "_"-separated part gives a null id, so the request goes to
            // instance "0".
            if (!TextUtils.isEmpty(instanceId)){
                IronSource.loadISDemandOnlyInterstitial(instanceId);
            }
            else {
                if (Logger.isDebugEnabled())
                    Logger.warn("IronSource Interstitial loadAd: instanceId is null, will use default instanceId 0");

                IronSource.loadISDemandOnlyInterstitial("0");
            }
            // Reported only after the request has been issued. The outcome comes from the listener
            // callbacks.
            callback.onLoadStart(ad);
        }
        catch (Exception e) {
            adLoaded = false;
            Logger.error("IronSource interstitial loadAd error", e);
        }
    }

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; readiness is answered by isAvailable.
        return false;
    }

    @Override
    public boolean isAvailable(String instanceIdFromServer) {
        // The argument is not read; the instance id is parsed from ad.adId.
        boolean isReady = false;
        try {
            String instanceId = IronSourceManager.parseInstanceId(ad.adId);
            if (!TextUtils.isEmpty(instanceId)) {
                isReady = IronSource.isISDemandOnlyInterstitialReady(instanceId);
                if (isReady) {
                    // When the instance is ready, ad is replaced by the configured "interstitial"
                    // entry for that id if one exists, so later calls carry that entry's data.
                    AdBase adServer = IronSourceManager.getAdData("interstitial", instanceId);
                    if (adServer != null)
                        ad = adServer;
                }
            }
            else {
                if (Logger.isDebugEnabled())
                    Logger.warn("Ironsrc Interstitial isReady: instanceId is null, will use default instanceId 0");
                isReady = IronSource.isISDemandOnlyInterstitialReady("0");
            }
        } catch (Exception e) {
            Logger.error("Ironsrc interstitial ready error", e);
            // Any error counts as not ready.
            isReady = false;
        }

        return isReady;
    }

    @Override
    public String getType() {
        return "ironsrc";
    }

    @Override
    public void setPage(String page) {
        try {
            // Showing happens here. The page is stored on ad before the SDK show call, and the
            // result arrives through the listener's show callbacks.
            ad.page = page;
            String instanceId =  IronSourceManager.parseInstanceId(ad.adId);
            if (Logger.isDebugEnabled())
                Logger.debug("NGAds_Ironsrc_interstitial_show_instanceId: "+instanceId);

            if (!TextUtils.isEmpty(instanceId))
                IronSource.showISDemandOnlyInterstitial(instanceId);
            else {
                IronSource.showISDemandOnlyInterstitial("0");
                if (Logger.isDebugEnabled())
                    Logger.warn("NGAds_Ironsrc_interstitial show: instanceId is null, will use default instanceId 0");
            }
        } catch (Exception e) {
            Logger.error("Ironsrc interstitial show error", e);
        }
    }
}
