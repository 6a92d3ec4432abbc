/*
 * Loads and shows AdMob rewarded video through the MobileAds rewarded instance tied to
 * GdprManager.activity. onLoadStarted initializes that instance and attaches a
 * RewardedVideoAdListener2 only while none exists. It then requests an ad for the model's ad id
 * with consent-dependent extras, and the listener drives loading. isReady needs both a live
 * instance and loading. setPage shows the video, onShown and onClosed pause and resume it with the
 * activity, and onRelease destroys it so the next load starts over.
 */
package com.sellevio.utils.nads.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;

public final class RewardedVideoAdapter extends VideoAdAdapter {
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void onLoadStarted() {
        // The instance is created only when missing, so repeated loads reuse one listener. It is
        // rebuilt after onRelease or an init failure.
        if(rewardedVideoAd==null) {
            try {
                MobileAds.initialize(GdprManager.activity);
                rewardedVideoAd  = MobileAds.getRewardedVideoAdInstance(GdprManager.activity);
                rewardedVideoAd.setRewardedVideoAdListener(createRewardedListener());
            } catch (Exception e) {
                // An init failure leaves the instance null. That skips the load block below, and
                // the error is reported instead of thrown.
                rewardedVideoAd = null;
                adLoaded=false;
                callback.onAdError(ad, "AdMobVideo initAd error", e);
            }
        }
        try{
            if(rewardedVideoAd!=null){
                AdRequest.Builder builder = new AdRequest.Builder();
                if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                    builder.addTestDevice(AdConfig3.testDeviceId);
                }
                // No family flag is sent for this format. Extras exist only when consent is
                // missing; only apps designed for families also tag the request child-directed.
                Bundle bundle = null;
                if (!Config.gdprAgreed) {
                    bundle = new Bundle();
                    // request non-personalized ads
                    bundle.putString("npa", "1");
                }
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
                // Unlike the other formats, the ad unit id is passed with each load call rather
                // than set on the object.
                rewardedVideoAd.loadAd(((AdBase) ad).adId, request);
                callback.onAdStartLoad(ad);
            }
        } catch (Exception e) {
            // Load errors here are both logged and reported, whereas the view-based adapters only
            // log them.
            Logger.error("loadAd error", e);
            adLoaded=false;
            callback.onAdError(ad,"loadAd error!",e);
        }
    }

    private RewardedVideoAdListener createRewardedListener(){
        return new RewardedVideoAdListener2(this);
    }

    @Override
    public void setPage(String page) {
        try {
            if(rewardedVideoAd!=null){
                ((AdBase) ad).page = page;
                rewardedVideoAd.show();
                Logger.debug("AdmobVideo start [show] " + isReady());
            }else if(Logger.isDebug()){
                Logger.debug("AdmobVideo [show] video is null " + isReady());
            }
        } catch (Exception e) {
            callback.onAdError(ad,"show error!",e);
        }
    }

    @Override
    public void onClosed() {
        if(Logger.isDebug()){
            Logger.debug("AdmobVideo onResume ------ "+isReady());
        }

        try{
            if(rewardedVideoAd!=null){
                rewardedVideoAd.resume(GdprManager.activity);
            }
        } catch (Exception e) {
            callback.onAdError(ad,"resume",e);
        }
    }

    @Override
    public void onShown() {
        if(Logger.isDebug()){
            Logger.debug("AdmobVideo onPause ------ "+isReady());
        }
        try{
            if(rewardedVideoAd!=null){
                rewardedVideoAd.pause(GdprManager.activity);
            }
        } catch (Exception e) {
            callback.onAdError(ad,"pause",e);
        }
    }

    @Override
    public void onRelease(){
        if(Logger.isDebug()){
            Logger.debug("AdmobVideo onDestroy ------ "+isReady());
        }
        try{
            if(rewardedVideoAd!=null){
                rewardedVideoAd.destroy(GdprManager.activity);
                // Nulling the field makes isReady false and makes the next onLoadStarted create
                // and initialize a fresh instance.
                rewardedVideoAd  = null;
            }
        } catch (Exception e) {
            // A destroy failure is only logged, not reported through the callback.
            Logger.logException(e);
        }
    }

    @Override
    public boolean isReady() {
        // The null check keeps isReady false after onRelease, which nulls the instance but leaves
        // loading unchanged.
        return rewardedVideoAd!=null && this.loading;
    }

    @Override
    public String getType() {
        return "admob";
    }

}
