/*
 * Starts the AppLovin SDK only when a key is configured: the key is read from Config and logged
 * when debugging, and the SDK is initialized with the application only if the key is non-empty.
 */
package com.sellevio.utils.nads.adapters;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;

public class AppLovinSdkInitializer {

    public static void init(){
        //init AppLovinSDK
        try {
            String sdk_key = Config.getString("applovin.sdk.key");
            if (Logger.isDebug())
                Logger.log("AppLovinSDK", "initAd", "applovin", null, null, "sdk_key = "+sdk_key);
            // A null or empty key skips initialization without any report, so this method does not
            // start the SDK in that case.
            if(!TextUtils.isEmpty(sdk_key)){
                if (Logger.isDebug())
                    Logger.log("AppLovinSDK", "initAd", "applovin", null, null, "init ad");
                AppLovinSdk.initializeSdk(AppInitializer.application);
            }
        }catch (Exception e){
            // Any Exception from reading the key or initializing is reported as a load failure
            // under a placeholder AdBase instead of reaching the caller.
            AdManager.getInstance().adapterListener.onLoadFailed(new AdBase("applovin","sdk_key"),"applovin sdk not found,if not use applovin, please ignore!",e);
        }
    }
}
