/*
 * Loads and shows InMobi interstitials for the ad adapter through one InMobiInterstitial, created
 * on the first requestLoad that finds the SDK initialized, an activity and a nonzero
 * InMoBiInterstitialId, then reused. requestLoad starts a load and returns false;
 * InMobiInterstitialListener later sets ready, and show displays the ad once and clears ready. The
 * shared loading flag keeps a second load from starting while one is in flight.
 */
package com.sellevio.utils.ads.inmobi;

import com.inmobi.ads.InMobiInterstitial;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.log.Logger;

/**
 * InMoBi插屏
 */
public class InMobiInterstitialAd extends AbstractInterstitialAd {
    /**
     * Package-visible for InMobiInterstitialListener; it blocks a second load while one is in
     * flight.
     */
    boolean loading = false;
    private final String name = "InMoBi interstitial";
    private static final InMobiInterstitialAd instance = new InMobiInterstitialAd();
    private InMobiInterstitial interstitial = null;

    private InMobiInterstitialAd() {
    }

    public static InMobiInterstitialAd getInstance() {
        return instance;
    }

    @Override
    public void show(String page) {
        try {
            // ready is cleared before show() so a repeated call cannot show the same load twice.
            if (ready && interstitial != null) {
                ready = false;
                interstitial.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(adData, name + " error", e);
        }
    }

    @Override
    public boolean requestLoad() {
        if (ready) {
            return true;
        } else {
            if (loading) {
                if (Logger.isDebug()) {
                    Logger.debug(name + " loading");
                }
                return false;
            } else {
                if (!InMobiSdkManager.initialized) {
                    if (Logger.isDebug()) {
                        Logger.debug(name + " un init");
                    }
                    return false;
                }

                // The InMobiInterstitial is built once and reused by later loads; without an
                // activity it stays null and the load below is skipped.
                if (interstitial == null) {
                    if (GdprManager.activity != null) {
                        long adUnit = InMobiSdkManager.getLongConfig("InMoBiInterstitialId");
                        // ready is false on this path, so a zero id returns false.
                        if (adUnit == 0) {
                            return ready;
                        }
                        interstitial = new InMobiInterstitial(GdprManager.activity, adUnit, createListener());
                    }
                }

                try {
                    if (interstitial != null) {
                        // Raised before load() and lowered in the catch, so a load() that throws
                        // does not leave requestLoad blocked.
                        loading = true;
                        interstitial.load();
                        listener.onAdStartLoad(adData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loading = false;
                    listener.onAdError(adData, name + " start load error", e);
                }

                return false;
            }
        }
    }

    @Override
    public String getNetworkName() {
        return "inmobi";
    }

    private InMobiInterstitial.InterstitialAdListener2 createListener() {
        return new InMobiInterstitialListener(this);
    }

}
