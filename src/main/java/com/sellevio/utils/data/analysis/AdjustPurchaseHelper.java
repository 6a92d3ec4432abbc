/*
 * Sets up the Adjust purchase-verification SDK from config and sends purchases to it for checking.
 * init reads the ADJUST_SWITCH flag, the app token and the environment, then starts the SDK.
 * verifyPurchase checks the same switch, the token config string and the purchase's price and
 * currency. It then fills the two static token maps and hands the purchase to the SDK with a
 * PurchaseVerificationListener. That listener reads the maps when the SDK reports a result, so
 * they must be loaded before the callback runs.
 */
package com.sellevio.utils.data.analysis;

import android.text.TextUtils;

import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.ADJPLogLevel;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.data.params.PurchaseInfo;

import java.util.HashMap;
import java.util.Map;

public class AdjustPurchaseHelper {
    /**
     * Maps a result key such as "success" or "failed" to an event token. It is filled from plugin
     * Config.lastCfg and read by PurchaseVerificationListener.
     */
    static Map<String, String> revenueTokens = new HashMap<>();
    /**
     * Maps a SKU to an event token. It is filled from plugin Config.lastCampaign and read by
     * PurchaseVerificationListener for passed purchases.
     */
    static Map<String, String> skuTokens = new HashMap<>();

    public static void init() {
        boolean switchOn = Config.getBoolean("ADJUST_SWITCH");
        if (Logger.isDebug()) {
            Logger.debug("AdjustPurchase -  onCreate switch =>" + switchOn);
        }
        // Any exception thrown while building the config or starting the SDK is logged here and
        // never reaches the caller.
        try {
            if (!switchOn) {
                return;
            }

            String appToken = Config.getString("ADJUST_APPTOKEN");
            String environment = Config.getString("ADJUST_ENVIRONMENT");
            // An empty or unrecognised environment falls back to "sandbox", so only "sandbox" or
            // "production" ever reaches ADJPConfig.
            if (TextUtils.isEmpty(environment)) {
                environment = "sandbox";
                // ADJUST_ENVIRONMENT==sandbox OR production
                if (Logger.isDebug()) {
                    Logger.debug("AdjustPurchase -  ADJUST_ENVIRONMENT is null!");
                }
            } else if (!environment.equals("sandbox") && !environment.equals("production")) {
                if (Logger.isDebug()) {
                    Logger.warn("AdjustPurchase -  ADJUST_ENVIRONMENT is not valid!!! ADJUST_ENVIRONMENT==>" + environment + ", ADJUST_ENVIRONMENT will be set to sandbox!");
                }

                environment = "sandbox";
            }

            if(Logger.isDebug()){
                Logger.debug("AdjustPurchase -  ADJUST_APPTOKEN: "+ appToken);
            }
            ADJPConfig adjConfig = new ADJPConfig(appToken, environment);
            adjConfig.setLogLevel(ADJPLogLevel.VERBOSE);
            AdjustPurchase.init(adjConfig);
        } catch (Exception ex) {
            Logger.error("AdjustPurchase - onCreate error", ex);
        }
    }

    protected static void verifyPurchase(PurchaseInfo purchaseInfo, PurchaseCallBack callBack) {

        if (!Config.getBoolean("ADJUST_SWITCH")) {
            if (Logger.isDebug()) {
                Logger.debug("AdjustPurchase - you has not open adjust purchase analytics or has no adjust purchase library, please confirm！ if you want use adjust purchase analytics,please Turn on the switch!");
            }
            return;
        }

        // Without the token config string no event could be tracked after verification, so the SDK
        // is not called at all.
        if (TextUtils.isEmpty(com.sellevio.utils.plugin.Config.lastCfg)) {
            if (Logger.isDebug()) {
                Logger.debug("AdjustPurchase - tokens is null, you need set first");
            }
            return;
        }

        // The price must be positive and the currency non-empty, because both feed the revenue of
        // every tracked event.
        if (purchaseInfo == null || TextUtils.isEmpty(purchaseInfo.getCurrency()) || purchaseInfo.getPrice() <= 0) {
            if (Logger.isDebug()) {
                Logger.debug("AdjustPurchase - the price or priceCurrencyCode of this purchase is empty!");
            }
            return;
        }

        try {
            // The maps are loaded just before verification so the listener finds them filled when
            // the SDK reports back.
            loadConfigMaps();
            AdjustPurchase.verifyPurchase(purchaseInfo.getSku(), purchaseInfo.getPurchaseToken(),
                    purchaseInfo.getSignature(), new PurchaseVerificationListener(callBack, purchaseInfo));
        } catch (Exception ex) {
            Logger.error("AdjustPurchase -  verifyPurchase", ex);
        }
    }

    /**
     * Parses comma-separated "key:token" pairs; for example "success:abc,failed:def" gives two
     * entries. A piece that does not split into exactly two parts on ":" is skipped. Each map is
     * parsed only while it is empty, so once it holds an entry, later changes to the config
     * strings are not picked up.
     */
    private static void loadConfigMaps() {

        if (revenueTokens.isEmpty()){
            if (!TextUtils.isEmpty(com.sellevio.utils.plugin.Config.lastCfg)){
                String[] revs = com.sellevio.utils.plugin.Config.lastCfg.split(",");
                for (String revenueTokenConfig : revs){
                    String[] tv =  revenueTokenConfig.split(":");
                    if (tv != null && tv.length == 2){
                        revenueTokens.put(tv[0], tv[1]);
                    }
                }
            }
        }
        // lastCampaign is parsed independently of lastCfg; if it is empty, skuTokens stays empty
        // and no SKU events are sent.
        if (skuTokens.isEmpty()){
            if (!TextUtils.isEmpty(com.sellevio.utils.plugin.Config.lastCampaign)){
                String[] skus = com.sellevio.utils.plugin.Config.lastCampaign.split(",");
                for (String skuTokenConfig : skus){
                    String[] tv =  skuTokenConfig.split(":");
                    if (tv != null && tv.length == 2){
                        skuTokens.put(tv[0], tv[1]);
                    }
                }
            }
        }
    }
}
