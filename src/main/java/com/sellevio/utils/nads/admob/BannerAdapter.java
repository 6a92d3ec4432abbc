/*
 * Drives an AdMob banner. onLoadStarted reports init and creates an AdView bound to a
 * BannerAdListener. It sizes the view from AdConfig2.bannerStyle, builds a request with
 * test-device, family and consent extras, and starts the load. The listener later sets loading,
 * which isReady returns, and getView hands out that same AdView. onShown pauses the view and
 * onClosed resumes it.
 */
package com.sellevio.utils.nads.admob;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

public class BannerAdapter extends BannerAdAdapter {

    private AdView bannerView;


    /**
     * Each call makes a new listener holding this adapter, so its events write back to this
     * instance's flags and callback.
     */
    private AdListener createAdListener(){
        return new BannerAdListener(this);
    }
    @Override
    public void onLoadStarted(){
        // Setup and loading sit in separate try blocks. A setup exception is only logged, and the
        // load step still runs; if it then fails on an unassigned view, its own catch logs that
        // too.
        try{
            callback.onAdInit(ad);
            bannerView = new AdView(AppInitializer.application);
            bannerView.setAdListener(createAdListener());
        }catch (Exception e){
            Logger.error("initAd error", e);
        }
        try {
            bannerView.setAdUnitId(((AdBase) ad).adId);
            // Style 0 picks the fixed standard banner size. Any other value picks the smart banner
            // size, which adapts to the screen width.
            if(AdConfig2.bannerStyle ==0){
                bannerView.setAdSize(AdSize.BANNER);
            }else {
                bannerView.setAdSize(AdSize.SMART_BANNER);
            }
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                builder.addTestDevice(AdConfig3.testDeviceId);
            }
            // Extras start null and are created only when a family flag or a non-personalized
            // request is needed. For example, an app not designed for families and without consent
            // gets a bundle holding only npa.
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
            // Only apps designed for families also tag the request child-directed. With consent
            // given and no family flag, the request carries neither.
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
            bannerView.loadAd(request);
            // Reported right after loadAd is called, before the listener reports success or
            // failure.
            callback.onAdStartLoad(ad);
        }catch (Exception e){
            Logger.error("loadAd error", e);
        }
    }

    @Override
    public void onShown() {
        if(bannerView!=null) {
            bannerView.pause();
        }
    }

    @Override
    public void onClosed() {
        if(bannerView!=null){
            bannerView.resume();
        }
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public String getType() {
        return "admob";
    }

}
