/*
 * Loads and shows an AdMob interstitial. onLoadStarted reports init and creates a fresh
 * InterstitialAd wired to an InterstitialAdListener2. It builds a request with test-device, family
 * and consent extras and starts the load; the listener later sets loading, which isReady reports.
 * setPage records the page on the ad model and shows the loaded interstitial.
 */
package com.sellevio.utils.nads.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

public class InterstitialAdapter extends InterstitialAdAdapter{

    private InterstitialAd interstitialAd;
    private AdListener createAdListener(){
        return new com.sellevio.utils.nads.admob.InterstitialAdListener2(this);
    }

    @Override
    public void onLoadStarted(){
        // A setup failure is only logged. The load step still runs, and if interstitialAd is still
        // null it throws there and its catch logs that instead.
        try{
            callback.onAdInit(ad);
            interstitialAd = new InterstitialAd(AppInitializer.application);
            interstitialAd.setAdListener(createAdListener());
        }catch (Exception e){
            Logger.error("initAd error", e);
        }
        try {
            interstitialAd.setAdUnitId(((AdBase) ad).adId);
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                builder.addTestDevice(AdConfig3.testDeviceId);
            }
            // Extras exist only when a family flag or the npa marker is needed. With consent given
            // and no family flag, the plain request is built.
            Bundle bundle = null;
            if(ConditionMatcher.isDesignedForFamilies()){
                bundle = new Bundle();
                bundle.putBoolean("is_designed_for_families",true);
            }
            if (!Config.gdprAgreed) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // request non-personalized ads
                bundle.putString("npa", "1");
            }
            // As in the other formats, only apps designed for families are tagged child-directed.
            AdRequest request;
            if(bundle == null){
                request = builder.build();
            }else {
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                if(ConditionMatcher.isDesignedForFamilies()){
                    builder.tagForChildDirectedTreatment(true);
                }
                request = builder.build();
            }
            interstitialAd.loadAd(request);
            // Reported as soon as loadAd is called; the outcome arrives later through the
            // listener.
            callback.onAdStartLoad(ad);
        }catch (Exception e){
            Logger.error("loadAd error", e);
        }
    }
    @Override
    public boolean isReady() {
        return loading;
    }
    @Override
    public String getType() {
        return "admob";
    }

    @Override
    public void setPage(String page) {
        // Does nothing before onLoadStarted has created the ad. A failure from show is reported as
        // an ad error rather than thrown.
        try {
            if (null != interstitialAd) {
                ((AdBase) ad).page = page;
                interstitialAd.show();
            }
        } catch (Exception e) {
            callback.onAdError(ad, "admob show interstitial error!", e);
        }
    }

}
