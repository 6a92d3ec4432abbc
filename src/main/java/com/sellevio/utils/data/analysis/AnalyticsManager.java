/*
 * Detects which analytics SDKs are bundled and routes lifecycle and purchase calls to them.
 * detectSdks looks up a marker class for each SDK by name, records the result in static flags, and
 * activates Facebook and Adjust right away. init later starts Umeng, Adjust purchase and
 * GameAnalytics according to those flags. detectSdks must run first: every flag starts false, and
 * each forwarding method does nothing while its flag is false.
 */
package com.sellevio.utils.data.analysis;

import android.app.Activity;
import android.content.Context;

import com.sellevio.utils.data.analysis.platform.AdjustPlatform;
import com.sellevio.utils.data.analysis.platform.FacebookPlatform;
import com.sellevio.utils.data.analysis.platform.GameAnalyticsPlatform;
import com.sellevio.utils.data.analysis.platform.UmengPlatform;
import com.sellevio.utils.data.params.PurchaseInfo;
import com.sellevio.utils.data.utils.Compliance;
import com.sellevio.utils.plugin.GdprManager;

/**
 * sdks manager
 */
public class AnalyticsManager {
    /**
     * Public, unlike the other flags, so code outside this package can check whether the Adjust
     * SDK was found.
     */
    public static boolean adjustEnabled = false;
    protected static boolean adjustPurchaseEnabled = false;
    protected static boolean umengEnabled = false;
    protected static boolean gameAnalyticsEnabled = false;
    /**
     * Guards initUmeng so that repeated init calls start Umeng, or register its consent listeners,
     * only once.
     */
    private static boolean initialized = false;


    // 检测，懒加载sdk
    public static void detectSdks() {

        adjustEnabled = isSdkPresent("adjust");
        adjustPurchaseEnabled = isSdkPresent("adjust_purchase");
        umengEnabled = isSdkPresent("umeng");
        gameAnalyticsEnabled = isSdkPresent("game_analytics");

        if (isSdkPresent("facebook_analytics")) {
            FacebookPlatform.activate();
        }

        if (adjustEnabled) {
            AdjustPlatform.init();
        }
    }

    /**
     * Takes effect only when detectSdks has found Umeng; otherwise the value is dropped.
     */
    public static void setUmengValue(int value) {
        if (umengEnabled) {
            UmengPlatform.scenario = value;
        }
    }

    public static void setGameAnalyticsFlag(boolean flag) {
        if (gameAnalyticsEnabled) {
            GameAnalyticsPlatform.enabled = flag;
        }
    }

    public static void init(Context cxt) {


        initUmeng(cxt);

        if (adjustPurchaseEnabled) {
            //init adjust purchase

            AdjustPurchaseHelper.init();
        }

        if (gameAnalyticsEnabled) {
            // GameAnalytics is given an Activity; when the context is not one,
            // GdprManager.activity is used instead.
            if (cxt instanceof Activity) {
                GameAnalyticsPlatform.init((Activity) cxt);
            } else {
                GameAnalyticsPlatform.init(GdprManager.activity);
            }
        }

    }

    /**
     * Initializes umeng once; when compliance applies, waits for the user's consent.
     */
    private static void initUmeng(Context cxt) {
        if (umengEnabled && !initialized) {
            // Under compliance Umeng is not started here. It is started by UmengInitCallback when
            // the EU flag is 0, or by AgreementCallback when the user consents.
            if (Compliance.isCompliant()){
                GdprManager.setEuListener(new UmengInitCallback(cxt));
                GdprManager.addListener(new AgreementCallback(cxt));
            } else {
                //init umeng
                UmengPlatform.init(cxt);
            }

            // Set in both branches, so the deferred path also counts as done even before consent
            // arrives.
            initialized = true;
        }
    }

    public static void onResume(Context cxt) {
        if (umengEnabled) {
            UmengPlatform.onResume(cxt);
        }
    }

    public static void onPause(Context cxt) {
        if (umengEnabled) {
            UmengPlatform.onPause(cxt);
        }
    }

    public static void onKillProcess(Context cxt) {
        if (umengEnabled) {
            UmengPlatform.onExit(cxt);
        }
    }


    /**
     * When the Adjust purchase library is absent this returns without ever calling the callback.
     */
    public static void verifyPurchase(PurchaseInfo purchaseInfo, PurchaseCallBack purchaseCallBack) {
        if (adjustPurchaseEnabled) {
            AdjustPurchaseHelper.verifyPurchase(purchaseInfo, purchaseCallBack);
        }
    }


    // sdk存在检测
    private static boolean isSdkPresent(String serviceName) {
        boolean present = false;
        switch (serviceName) {
            case "umeng":
                present = isClassPresent("com.umeng.analytics.game.UMGameAgent");
                break;
            case "facebook_analytics":
                present = isClassPresent("com.facebook.appevents.AppEventsLogger");
                break;
            case "adjust":
                present = isClassPresent("com.adjust.sdk.Adjust");
                break;
            case "adjust_purchase":
                present = isClassPresent("com.adjust.sdk.purchase.AdjustPurchase");
                break;
            case "game_analytics":
                present = isClassPresent("com.gameanalytics.sdk.GameAnalytics");
                break;
            default:
                present = false;
                break;
        }
        return present;
    }

    /**
     * Class.forName also initialises the class it loads. Only ClassNotFoundException is treated as
     * absence; any other error it throws propagates to the caller.
     */
    private static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


}
