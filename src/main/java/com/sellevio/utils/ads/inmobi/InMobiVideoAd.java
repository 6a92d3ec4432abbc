/*
 * Wraps one InMobi interstitial object, used for the video format, as a process-wide singleton.
 * loadAd creates the object lazily from the spot id saved under "InMoBiVideoId" and starts a load.
 * InMobiVideoListener clears loading and sets adReady from SDK callbacks, and showAd consumes the
 * ready ad.
 */
package com.sellevio.utils.ads.inmobi;

import com.inmobi.ads.InMobiInterstitial;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.plugin.GdprManager;

public class InMobiVideoAd extends AbstractVideoAd {

    private static final InMobiVideoAd instance = new InMobiVideoAd();
    private final String adName = "InMoBi video";

    /**
     * Package-visible so InMobiVideoListener can clear it; while it is true, loadAd issues no
     * second request.
     */
    boolean loading = false;
    private InMobiInterstitial interstitialAd = null;

    private InMobiVideoAd() {
    }

    public static InMobiVideoAd getInstance() {
        return instance;
    }

    @Override
    public void showAd(String page) {
        try {
            // adReady is cleared before showing, so repeated calls show at most one ad; it becomes
            // true again only after the next successful load.
            if (adReady && interstitialAd != null) {
                adReady = false;
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(adData, adName + " show video error", e);
        }
    }

    @Override
    public boolean loadAd() {
        // Returns true only when an ad is already ready; every other path returns false, whether
        // or not a load was started.
        boolean ready = true;
        if (!adReady) {
            if (loading) {
                ready = false;
                if (Logger.isDebug()) {
                    Logger.log(adName + " loading");
                }
            } else {
                if (!InMobiSdkManager.initialized) {
                    ready = false;
                    if (Logger.isDebug()) {
                        Logger.log(adName + " un init");
                    }
                } else {
                    // The SDK object is created once and then reused; with no activity, or with no
                    // saved spot id (0), nothing is loaded.
                    if (interstitialAd == null && GdprManager.activity != null) {
                        long interstitialId = InMobiSdkManager.getLongConfig("InMoBiVideoId");
                        if (interstitialId == 0) {
                            return adReady;
                        }
                        interstitialAd = new InMobiInterstitial(GdprManager.activity, interstitialId, createListener());
                    }
                    try {
                        if (interstitialAd != null) {
                            // Set before load() and reset in the catch if load() throws, so a
                            // failed start does not block later loads.
                            loading = true;
                            interstitialAd.load();
                            listener.onAdStartLoad(adData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loading = false;
                        listener.onAdError(adData, adName + " start load,error", e);
                    }
                    ready = false;
                }
            }
        }
        return ready;
    }

    @Override
    public String getNetworkName() {
        return "inmobi";
    }

    private InMobiInterstitial.InterstitialAdListener2 createListener() {
        return new InMobiVideoListener(this);
    }
}
