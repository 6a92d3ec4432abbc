/*
 * Holds one shared batch of AppLovin native ads. load requests five ads unless a request is
 * already running. NativeLoadListener stores the batch, resets the cursor and precaches every ad.
 * nextAd hands ads out in order and starts a new request once the batch is used up. The loading
 * flag prevents overlapping requests, and ready tells NativeAdProvider whether a batch is
 * available.
 */
package com.sellevio.utils.nads.adapters;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.nativeAds.AppLovinNativeAdService;
import com.applovin.sdk.AppLovinSdk;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.log.Logger;

import java.util.List;

public class NativeAdManager {

    private static NativeAdManager INSTANCE = new NativeAdManager();
    private AppLovinSdk sdk;
    private AppLovinNativeAdService adService;
    /**
     * Set true when a request is issued and cleared by NativeLoadListener on success or failure.
     */
    boolean loading = false;
    boolean ready = false;
    List<AppLovinNativeAd> nativeAds;
    /**
     * index is the position of the next ad to hand out and count is the size of the current batch;
     * both are reset when a batch arrives.
     */
    int index = 0;
    int count = 0;
    AdBase adBase = new AdBase("alnative","native");

    private NativeAdManager(){

    }
    public static NativeAdManager getInstance(){
        return INSTANCE;
    }

    public void load(){
        if (loading) {
            if (Logger.isDebug())
                Logger.log("AppLovinNativeManager", "cache", "applovin", "native", null, "Native ad is loading!");

            return;
        }
        // The SDK instance is fetched on first use; if that throws, sdk stays null and loadAds
        // does nothing.
        if(null==sdk){
            try{
                sdk = AppLovinSdk.getInstance(AppInitializer.application.getApplicationContext());
            }catch (Exception e){
                Logger.error("initAd error",e);
            }
        }
        loadAds();
    }
    private AppLovinNativeAdLoadListener newLoadListener(){
        return new NativeLoadListener(this);

    }

    private AppLovinNativeAdPrecacheListener newPrecacheListener(){
        return new NativePrecacheListener(this);
    }

    final void precacheAll(){
        if(nativeAds!=null&&nativeAds.size()>0){
            for(AppLovinNativeAd nativeAd:nativeAds){
                precache(nativeAd);
            }
        }
    }
    private void precache(AppLovinNativeAd nativeAd){
        try{
            // Results are only logged by NativePrecacheListener; an exception thrown here is
            // reported as a load failure for the native AdBase.
            adService.precacheResources(nativeAd, newPrecacheListener());
        }catch (Exception e){
            AdManager.getInstance().adapterListener.onLoadFailed(adBase,"precacheNativeAd error!",e);
        }
    }

    private void loadAds(){
        try{
            // With no SDK instance the request is skipped and loading stays false, so a later load
            // can try again.
            if(null!=sdk){
                loading = true;
                adService = sdk.getNativeAdService();
                AdManager.getInstance().adapterListener.onLoadStarted(adBase);
                adService.loadNativeAds(5, newLoadListener());
            }

        }catch (Exception e){
            Logger.error("loadAd error",e);
        }

    }

    public AppLovinNativeAd nextAd(){
        if(null==nativeAds){
            return null;
        }
        // past the end of the batch the first ad is handed out again
        int num = 0;
        // Example with count 5: calls hand out ads 0 to 4, and the fifth call raises index to 5
        // and starts a reload. Any call before the new batch arrives returns ad 0, because index
        // is no longer below count.
        if(index<count){
            num = index;
        }
        AppLovinNativeAd ad = nativeAds.isEmpty() ? null : nativeAds.get(num);
        if(null==ad){
            return null;
        }
        index++;
        // the whole batch has been used, fetch a new one
        if(index>=count){
            // If a request is already running, ready is left unchanged. Otherwise ready drops to
            // false until NativeLoadListener accepts the next batch.
            if(!loading){
                ready = false;
                loadAds();
            }
        }
        return ad;
    }
    public boolean isReady(){
        return ready;
    }
}
