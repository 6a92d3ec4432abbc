/*
 * Holds process-wide ironSource state: the initialized flag, SDK start-up with both demand-only
 * listeners, and lifecycle forwarding. It also holds the helpers that turn ad ids into instance
 * ids and turn instance ids back into configured ad data. Adapters call init lazily when they
 * load. The listeners use getAdData to work out which adapter an SDK event belongs to.
 */
package com.sellevio.utils.nads.ironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.GdprManager;

public class IronSourceManager {
    /**
     * Set before the SDK calls in init and reset to false if they throw. onResume and onPause do
     * nothing while it is false.
     */
    public static boolean initialized = false;

    public static void init() {
        // Returns early when the SDK is already started or no app id is configured, so callers can
        // invoke init on every load.
        if (initialized) return;

        String appId = AdConfig2.getInstance().ironsrcAppId;

        if (TextUtils.isEmpty(appId))
            return;

        if (Logger.isDebugEnabled())
            Logger.debug("NGAds_IronSourceSDK_Start init!");
        initialized = true;
        try {
            // Both listeners are registered before the SDK is initialized for the interstitial and
            // rewarded video units, using the activity held by GdprManager.
            IronSource.setISDemandOnlyRewardedVideoListener(createRewardedVideoListener());
            IronSource.setISDemandOnlyInterstitialListener(createInterstitialListener());
            IronSource.initISDemandOnly(GdprManager.activity, appId, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);

        } catch (Exception e) {
            // A failure clears the flag, so the next init call tries again.
            initialized = false;
            Logger.warn("NGAds_IronSourceSDK_init failed!");
        }
    }

    private static ISDemandOnlyRewardedVideoListener createRewardedVideoListener() {
        return new IronSourceRewardedVideoListener();
    }

    private static ISDemandOnlyInterstitialListener createInterstitialListener() {
        return new IronSourceInterstitialListener();
    }

    public static void onResume(Activity activity) {
        try {
            if (initialized)
                IronSource.onResume(activity);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void onPause(Activity activity) {
        try {
            if (initialized)
                IronSource.onPause(activity);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    // The instance id is the second "_"-separated part of the ad id
    protected static String parseInstanceId(String adId) {
        // For example, "ironsrc_123_x" gives "123", while "abc" has only one part and gives null,
        // as do empty and null ids.
        String instanceId = null;
        if (!TextUtils.isEmpty(adId)) {
            String[] arr = adId.split("_");
            if (arr.length >= 2)
                instanceId = arr[1];
        }

        return instanceId;
    }

    protected static AdBase getAdData(String type, String instanceId) {
        if (Logger.isDebugEnabled())
            Logger.debug("NGAds_IronsrcSdk_getAdData_instanceId: "+instanceId);

        // The lookup key is the hashCode of "ironsrc" + instance id + type, for example
        // "ironsrc123interstitial". An empty id returns null without any lookup.
        return TextUtils.isEmpty(instanceId) ? null : AdConfig2.getInstance().adsByHash.get(("ironsrc"+instanceId+type).hashCode());
    }
}
