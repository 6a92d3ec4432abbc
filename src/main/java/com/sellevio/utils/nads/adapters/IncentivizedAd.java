/*
 * Rewarded video adapter for AppLovin with two paths, chosen by placement. For "default" or
 * "applovin", onLoadStarted preloads through a reused incentivized interstitial; any other
 * placement is loaded as a zone id. IncentivizedLoadListener then stores the ad and raises the
 * loading flag that isReady reports. setPage shows the ad with new reward, playback, display and
 * click listeners. setPage repeats the placement test from the load, so it only works after a load
 * has succeeded.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.log.Logger;

public final class IncentivizedAd extends VideoAdAdapter {

    private AppLovinIncentivizedInterstitial incentivized;
    /**
     * Set by the load listener on every successful load, but only the zone-id branch of setPage
     * passes it to show.
     */
    AppLovinAd currentAd;
    @Override
    public void onLoadStarted() {
        try{
            // The placement comes from the ad's id and is kept so setPage can take the same branch
            // as the load.
            placement = ((AdBase)ad).adId;
            if("default".equals(placement)||"applovin".equals(placement)){
                // The incentivized instance is created on first use and reused for later preloads
                // on the default placement.
                if(null==incentivized){
                    incentivized = AppLovinIncentivizedInterstitial.create(AppInitializer.application);
                }
                incentivized.preload(newLoadListener());
            }else{
                // Any other placement is treated as a zone id, and the result arrives in currentAd
                // through the same load listener.
                AppLovinSdk.getInstance(AppInitializer.application.getApplicationContext()).getAdService().loadNextAdForZoneId(placement,newLoadListener());
            }
            // onAdStarted is reported right after the request is issued, before any load result;
            // if the request throws, this is skipped and the error is only logged.
            callback.onAdStarted(ad);
        }catch (Exception e){
            Logger.error("loadAd error",e);
        }
    }
    private AppLovinAdLoadListener newLoadListener(){
        return new IncentivizedLoadListener(this);
    }
    private AppLovinAdClickListener newClickListener(){
        return new AdClickForwarder(this);
    }
    private AppLovinAdDisplayListener newDisplayListener(){
        return new AdDisplayForwarder(this);
    }
    private AppLovinAdVideoPlaybackListener newVideoListener() {
        return new VideoPlaybackForwarder(this);
    }
    private AppLovinAdRewardListener newRewardListener(){
        return new RewardForwarder(this);
    }

    @Override
    public void setPage(String page) {
        // Nothing is shown unless the load listener has reported an ad received.
        if(this.isReady()){
            try{
                ((AdBase)ad).page = page;
                if("default".equals(placement)||"applovin".equals(placement)){
                    incentivized.show(GdprManager.activity,
                            newRewardListener(),
                            newVideoListener(),
                            newDisplayListener(),
                            newClickListener());
                }else{
                    // The zone-id path creates a new incentivized instance for each show and
                    // passes the stored currentAd to it explicitly.
                    incentivized = AppLovinIncentivizedInterstitial.create(AppInitializer.application);
                    incentivized.show(currentAd,
                            GdprManager.activity,
                            newRewardListener(),
                            newVideoListener(),
                            newDisplayListener(),
                            newClickListener());
                }
            }catch (Exception  e) {
                Logger.error("show error", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Ready means the loading flag, which IncentivizedLoadListener sets true when an ad
        // arrives and false when a load fails.
        return loading;
    }

    @Override
    public String getType() {
        return "applovin";
    }
}
