/*
 * Initializes the Inneractive SDK at most once per process, guarded by a static flag. GDPR consent
 * is always set first from Config. Initialization then runs with the app id from AdConfig2, but
 * only when prefs, a non-empty app id and the application are all present. On success the flag is
 * set and the method returns early. A missing prerequisite or a thrown exception falls through,
 * leaving the flag false, so the next call tries again.
 */
package com.sellevio.utils.nads.adapters.inneractive;

import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

public class InneractiveSdkInit {

    /**
     * Static and package-visible, so the native and video adapters share one initialization state.
     */
    protected static boolean initialized = false;

    public static void init() {

        if (initialized) {
            if (Logger.isDebug()) {
                Logger.log("InnerActiveSDK", "init", "inneractive", null, null, "inneractive had inited");
            }
        } else {

            //GDPR 同意状态
            boolean gdpr = Config.gdprAgreed && Config.gdprConfirmed;
            // Consent is true only when the user both agreed and confirmed.
            if (gdpr) {
                InneractiveAdManager.setGdprConsent(true);
            } else {
                InneractiveAdManager.setGdprConsent(false);
            }

            // Each missing prerequisite skips initialization and falls through to the failure path
            // below.
            if (AppInitializer.prefs != null) {

                String inneractiveAppId = AdConfig2.getInstance().inneractiveAppId;
                if (!TextUtils.isEmpty(inneractiveAppId)) {
                    //初始化
                    if (AppInitializer.application != null) {
                        try {
                            if (Logger.isDebug()) {
                                Logger.log("InnerActiveSDK", "init", "inneractive", null, null, "inneractive init innerActiveAppID: " + inneractiveAppId);
                            }
                            // An exception from here is caught below and logged, and the flag
                            // stays false.
                            InneractiveAdManager.initialize(AppInitializer.application, inneractiveAppId);
                            if (Logger.isDebug()) {
                                // The SDK log level is raised only in debug builds.
                                InneractiveAdManager.setLogLevel(2);//日志输出级别
                            }

                            initialized = true;
                            if (Logger.isDebug()) {
                                Logger.log("InnerActiveSDK", "init", "inneractive", null, null, "inneractive init success");
                            }
                            // The early return keeps the failure path below from resetting the
                            // flag.
                            return; //初始化成功，直接返回，无需设置initialized = false;
                        } catch (Exception e) {
                            Logger.error("inneractive init erro", e);
                        }
                    }
                }
            }

            // Reached for a missing prerequisite or a caught exception.
            initialized = false;
            if (Logger.isDebug()) {
                Logger.log("InnerActiveSDK", "init", "inneractive", null, null, "inneractive init fail");
            }
        }
    }

}
