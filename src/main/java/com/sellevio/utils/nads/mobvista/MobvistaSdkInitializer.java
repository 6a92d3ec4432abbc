/*
 * Initializes the Mintegral SDK from two AdConfig2 fields. It sets the consent flag, logs the ids
 * in debug builds, and calls init only when both are non-empty. Any exception is reported through
 * AdManager's adapter listener as a mobvista ad error instead of propagating.
 */
package com.sellevio.utils.nads.mobvista;

import android.text.TextUtils;

import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import java.util.Map;

public class MobvistaSdkInitializer {
    public static void init() {
        try {
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // Consent goes in as 1 when Config.gdprAgreed and 0 otherwise. It is set before the id
            // check, so it applies even when init is skipped.
            if (Config.gdprAgreed) {
                sdk.setUserPrivateInfoType(AppInitializer.application, "authority_all_info", 1);
            } else {
                sdk.setUserPrivateInfoType(AppInitializer.application, "authority_all_info", 0);
            }

            String mobvistaAppId = AdConfig2.getInstance().mobvistaUnitId;
            String mobvistaAppKey = AdConfig2.getInstance().mobvistaAppId;
            if (Logger.isDebug()) {
                Logger.logAdEvent("MobvistaSDK", "initAd",
                        "mobvista", null, null, "mobvistaAppId =  " + mobvistaAppId + " mobvistaAppKey = " + mobvistaAppKey);
            }

            // With either id empty, the method returns without calling init and without any error
            // report.
            if (TextUtils.isEmpty(mobvistaAppId) || TextUtils.isEmpty(mobvistaAppKey)) {
                return;
            }

            // The SDK builds its configuration map from the two ids, and that map goes to init
            // with the application context.
            Map<String, String> properties = sdk
                    .getMTGConfigurationMap(mobvistaAppId, mobvistaAppKey);
            sdk.init(properties, AppInitializer.application);

            if (Logger.isDebug()) {
                Logger.logAdEvent("MobVistaSDK", "onAdInit",
                        "mobvista", null, null, "init ad");
            }

        } catch (Exception e) {
            // The error is attributed to a new AdBase for 'mobvista' with 'app_id', and the caught
            // exception is passed along.
            AdManager.getInstance().adapterListener.onAdError(
                    new AdBase("mobvista", "app_id"), "mobvista sdk not found,if not use mobvista, please ignore!", e);
        }
    }

}
