/*
 * Loads one InMobi interstitial and shows it when the framework calls setPage. The
 * InMobiInterstitial is built once from InMobiSdkManager's key on GdprManager.activity and reused
 * for later loads. InterstitialEventListener raises loading on success, and setPage consumes that
 * flag to show the ad.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import android.text.TextUtils;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.GdprManager;

public class InMobiInterstitialAd extends InterstitialAdAdapter {
    private final String tag = "InMoBiAdInterstitial";

    private InMobiInterstitial interstitial;

    public InMobiInterstitialAd() {
    }

    @Override
    public void onLoadStarted() {
        try {
            // Created on the first load only. A missing activity or an empty key returns without
            // any callback.
            if (interstitial == null) {
                if (GdprManager.activity == null) {
                    return;
                }
                String pidGdpr = InMobiSdkManager.interstitialAdKey;
                if (TextUtils.isEmpty(pidGdpr)) {
                    return;
                }
                long id = Long.parseLong(pidGdpr);
                interstitial = new InMobiInterstitial(GdprManager.activity, id, createListener());
            }
            if (interstitial != null) {
                adLoaded = true;
                interstitial.load();
                callback.onLoadStart( ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onLoadError( ad, "InMoBiAdInterstitial start load error", e);
        }
    }

    @Override
    public void setPage(String ref) {
        try {
            // The ready flag is cleared before show(), so repeated setPage calls show a loaded ad
            // only once. The page is recorded only when a show happens, and exceptions from it are
            // reported through onLoadError.
            if (loading && interstitial != null) {
                ((AdBase) ad).page = ref;
                loading = false;
                interstitial.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onLoadError(ad, "InMoBiAdInterstitial error", e);
        }

    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "inmobi";
    }


    private InterstitialAdEventListener createListener() {
        return new InterstitialEventListener(this);
    }


}
