/*
 * Loads and shows a Mintegral interstitial. onLoadStarted takes the unit id from the ad's adId,
 * then builds one MTGInterstitialHandler with MobvistaInterstitialListener and preloads it. That
 * listener sets the loading flag that isReady returns, and setPage shows the preloaded ad once a
 * handler exists.
 */
package com.sellevio.utils.nads.mobvista;

import android.text.TextUtils;

import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MTGInterstitialHandler;

import java.util.HashMap;
import java.util.Map;

public class MobvistaInterstitialAd extends InterstitialAdAdapter {

    private MTGInterstitialHandler interstitialHandler;
    private String unitId;


    @Override
    public void onLoadStarted() {
        try {
            placement = ((AdBase) ad).adId;
            if (!TextUtils.isEmpty(placement)) {
                // adId must split on '_' into exactly three parts, the third being the unit id:
                // 'a_b_123' gives '123'. Any other count is reported as an error and loading
                // stops; an empty adId skips this.
                String s[] = placement.split("_");
                if (s.length != 3) {
                    callback.onAdError(ad, "adId is error! " + placement, null);
                    return;
                }
                unitId = s[2];
            }

            callback.onAdInit(ad);
            preloadInterstitial();

        } catch (Exception e) {
            Logger.logException("loadAd error", e);
        }

    }

    private void preloadInterstitial() {
        // The handler and its listener are built once, using the unitId of that first load; later
        // loads only preload again.
        if (interstitialHandler == null) {
            Map<String, Object> properties = new HashMap<String, Object>(1);
            properties.put("unit_id", unitId);
            interstitialHandler = new MTGInterstitialHandler(AppInitializer.application, properties);

            //add listener
            interstitialHandler.setInterstitialListener(createListener());
        }
        interstitialHandler.preload();
        callback.onAdStartLoad(ad);
    }

    private InterstitialListener createListener() {
        return new MobvistaInterstitialListener(this);
    }


    @Override
    public void setPage(String page) {
        if (interstitialHandler != null) {
            ((AdBase) ad).page = page;
            interstitialHandler.show();
        }
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "mobvista";
    }
}
